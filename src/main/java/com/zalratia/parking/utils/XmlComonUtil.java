package com.zalratia.parking.utils;

import android.util.Xml;

import com.zalratia.parking.base.BaseObj;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class XmlComonUtil {

	/** Sets each public field of obj that getNodes names to the text of the element of that name. */
	public static void streamText2Model(InputStream in, BaseObj obj) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		List<String> nodes = Arrays.asList(obj.getNodes());
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && nodes.contains(parser.getName())) {
				obj.getClass().getField(parser.getName()).set(obj, parser.nextText());
			}
		}
	}
}
