package com.pridaza.kingkids.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pridaza.activity.LogoActivity;
import com.pridaza.kingkids.R;
import com.pridaza.model.ActionManager;
import com.pridaza.share.WXShareAPI;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty view is enough; this activity only receives callbacks and then finishes.
        LinearLayout view = new LinearLayout(this);
        setContentView(view);
        this.api = WXAPIFactory.createWXAPI(this, WXShareAPI.getAppID(this), false);
        // Dispatches the incoming intent to onReq or onResp.
        this.api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Any incoming request just opens LogoActivity and closes this one.
        Intent intent = new Intent(this, LogoActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        int result;
        switch (resp.errCode) {
            case -4:
                result = R.string.errcode_deny;
                break;
            case -2:
                result = R.string.errcode_cancel;
                break;
            case 0:
                // Notify listeners that a share finished successfully
                ActionManager manager = ActionManager.getInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("weiboType", 5);
                // Receivers registered for ShareSuccess get this bundle.
                manager.sendBroadcast(ActionManager.ShareSuccess, bundle);
                result = R.string.errcode_success;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        // Duration 1 is Toast.LENGTH_LONG; finishing right after keeps this activity off screen.
        Toast.makeText(this, result, 1).show();
        finish();
    }
}
