/*
 * Shows one page of a three-page guide as a frame animation, and on the last page lets the user
 * open MainActivity. onCreateView inflates the page, stores its two views and then calls lazyLoad.
 * The guard in lazyLoad lets its work run at most once per fragment instance, and only after the
 * views exist and the inherited visibleToUser is true. The "position" argument selects both the
 * frame array and the frame duration handed to SceneAnimation.
 */
package com.zalratia.parking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.MainActivity;
import com.zalratia.parking.view.SceneAnimation;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends LazyFragment {

    /**
     * Both views are null until onCreateView runs, which is why lazyLoad checks viewCreated.
     */
    private TextView enterView;
    private ImageView guideImage;
    private boolean viewCreated;
    /**
     * Frames for page 0, 39 resource ids.
     */
    private final int[] firstPageImages = new int[]{R.mipmap.guide11, R.mipmap.guide12, R.mipmap.guide13,
            R.mipmap.guide14, R.mipmap.guide15, R.mipmap.guide16, R.mipmap.guide17, R.mipmap.guide18, R.mipmap.guide19,
            R.mipmap.guide110, R.mipmap.guide111, R.mipmap.guide112, R.mipmap.guide113, R.mipmap.guide114,
            R.mipmap.guide115, R.mipmap.guide116, R.mipmap.guide117, R.mipmap.guide118, R.mipmap.guide119,
            R.mipmap.guide120, R.mipmap.guide121, R.mipmap.guide122, R.mipmap.guide123, R.mipmap.guide124,
            R.mipmap.guide125, R.mipmap.guide126, R.mipmap.guide127, R.mipmap.guide128, R.mipmap.guide129,
            R.mipmap.guide130, R.mipmap.guide131, R.mipmap.guide132, R.mipmap.guide133, R.mipmap.guide134,
            R.mipmap.guide135, R.mipmap.guide136, R.mipmap.guide137, R.mipmap.guide138, R.mipmap.guide139

    };
    /**
     * Frames for page 1, 18 resource ids.
     */
    private final int[] secondPageImages = new int[]{R.mipmap.guide21, R.mipmap.guide22, R.mipmap.guide23,
            R.mipmap.guide24, R.mipmap.guide25, R.mipmap.guide26, R.mipmap.guide27, R.mipmap.guide28, R.mipmap.guide29,
            R.mipmap.guide210, R.mipmap.guide211, R.mipmap.guide212, R.mipmap.guide213, R.mipmap.guide214,
            R.mipmap.guide215, R.mipmap.guide216, R.mipmap.guide217, R.mipmap.guide218

    };
    /**
     * Frames for page 2, 31 resource ids.
     */
    private final int[] thirdPageImages = new int[]{R.mipmap.guide31, R.mipmap.guide32, R.mipmap.guide33,
            R.mipmap.guide34, R.mipmap.guide35, R.mipmap.guide36, R.mipmap.guide37, R.mipmap.guide38, R.mipmap.guide39,
            R.mipmap.guide310,R.mipmap.guide311,R.mipmap.guide312,R.mipmap.guide313,R.mipmap.guide314,R.mipmap.guide315,
            R.mipmap.guide316,R.mipmap.guide317,R.mipmap.guide318,R.mipmap.guide319,R.mipmap.guide320,R.mipmap.guide321,
            R.mipmap.guide322,R.mipmap.guide323,R.mipmap.guide324,R.mipmap.guide325,R.mipmap.guide326,R.mipmap.guide327,
            R.mipmap.guide328,R.mipmap.guide329,R.mipmap.guide330,R.mipmap.guide331

    };
    /**
     * Stays 0 until lazyLoad reads the argument.
     */
    private int position = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide_vp_item, container, false);
        enterView = (TextView) view.findViewById(R.id.tvEnter);
        guideImage = (ImageView) view.findViewById(R.id.ivGuide);
        // Must be set before the lazyLoad call below, or its guard rejects the call.
        viewCreated = true;
        // If the fragment is not yet visible this does nothing, and the work waits for a later
        // lazyLoad call.
        lazyLoad();
        return view;
    }

    /**
     * Never reset in this class, so lazyLoad's body runs once per instance even if the view is
     * inflated again.
     */
    boolean loaded = false;

    @Override
    protected void lazyLoad() {
        if (viewCreated && visibleToUser && !loaded) {
            // Set before any other work so that a repeated call skips the block.
            loaded = true;
            // getArguments() must be non-null. A missing key reads as 0, and any value outside
            // 0..2 makes pageImages.get throw.
            position = getArguments().getInt("position");
            // The list index is the page position, so the add order must stay first, second,
            // third.
            List<int[]> pageImages = new ArrayList<>();
            pageImages.add(firstPageImages);
            pageImages.add(secondPageImages);
            pageImages.add(thirdPageImages);
            // frame duration per page
            final List<Integer> frameDurations = new ArrayList<>();
            // Indexed like pageImages: position 1 plays the 18 frames of secondPageImages with a
            // duration of 60.
            frameDurations.add(35);
            frameDurations.add(60);
            frameDurations.add(45);
            // Only the last page, index 2, shows the enter button; the other pages hide it.
            if (position == 2) {
                enterView.setVisibility(View.VISIBLE);
            } else {
                enterView.setVisibility(View.GONE);
            }
            // The animation object is not kept; the constructor receives the view, the frames and
            // the duration.
            new SceneAnimation(guideImage, pageImages.get(position), frameDurations.get(position));
            // The listener is set on every page, but the button can only be tapped on page 2,
            // where it is visible.
            enterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    getActivity().startActivity(intent);
                    // Finishing the host activity removes the guide from the back stack, so Back
                    // does not return to it.
                    getActivity().finish();
                }
            });
        }
    }
}
