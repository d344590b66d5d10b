// Stand-in for UnionPay's PayActivity: closes at once, handing back the pay_result UPPayAssistEx chose.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(UPPayAssistEx.EXTRA_PAY_RESULT, getIntent().getStringExtra(UPPayAssistEx.EXTRA_PAY_RESULT));
        setResult(RESULT_OK, data);
        finish();
    }
}
