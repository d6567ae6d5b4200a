/* Stand-in for the UnionPay plugin's pay screen: it pays nothing and answers at once, unpaid. */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Answers RESULT_OK with "pay_result" = "fail" (the plugin answers "success", "fail" or "cancel")
 * and finishes.
 */
public class UPPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        finish();
    }
}
