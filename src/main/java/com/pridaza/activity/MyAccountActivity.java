/*
 * Shows the account screen: the user name, phone and email login entries, and a change-password
 * entry, all read from the current person. Phone and email taps open LoginModelActivity with a
 * TYPE extra for a result, and the returned result redraws both entries. main attaches listeners
 * to the views that init finds, so init must run first.
 */
package com.pridaza.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.activity.more.LoginModelActivity;
import com.pridaza.activity.more.UpdatePWDActivity;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.UISingleView;
import com.pridaza.kingkids.R;

/**
 * 我的账号
 */
public class MyAccountActivity extends BaseActivity {
    /**
     * Values sent as the TYPE extra to tell LoginModelActivity which login method to edit.
     */
    public static int PHONE = 0;//手机登录
    public static int EMAIL = 1;//邮箱登录
    
    
    private TopBar mTopBar;
    private UISingleView myAccountView,phoneLoginView,emailLoginView,changePassowrdView;
    /**
     * Request code that onActivityResult matches to refresh the login entries.
     */
    private static final int CHANGE_LOGIN_MODEL = 12;
    
    @Override
    protected void init() {
        setContentView(R.layout.layout_my_account);
        initTopBar();
        initView();
    }
    
    private void initTopBar() {
        mTopBar = (TopBar)findViewById(R.id.more_account_topbar);
        mTopBar.setTopBarClickListener(new TopBarClickListener() {
            
            @Override
            public void rightBtnClick() {
            }
            
            @Override
            public void leftBtnClick() {
                MyAccountActivity.this.finish();
            }
        });
    }
    
    private void initView() {
        myAccountView = (UISingleView)findViewById(R.id.account_my_account_view);
        phoneLoginView = (UISingleView)findViewById(R.id.account_phone_login_view);
        emailLoginView = (UISingleView)findViewById(R.id.account_email_login_view);
        changePassowrdView = (UISingleView)findViewById(R.id.account_update_passowrd_view);
        myAccountView.haveChild(false);
        
        String userName = getPerson().getUserName();
        // An empty name leaves the subtitle as the layout defines it.
        if(!TextUtils.isEmpty(userName)){
            myAccountView.setRightSubTitle(userName);
        }
        
        String phoneStr = getPerson().getPhone();
        String emailStr = getPerson().getEmail();
        // An empty phone or email shows the "not set" text instead of a blank.
        if(!TextUtils.isEmpty(phoneStr)){
            phoneLoginView.setRightSubTitle(phoneStr);
        }else{
            phoneLoginView.setRightSubTitle(getString(R.string.login_model_no_set));
        }
        if(!TextUtils.isEmpty(emailStr)){
            emailLoginView.setRightSubTitle(emailStr);
        }else{
            emailLoginView.setRightSubTitle(getString(R.string.login_model_no_set));
        }
        
    }
    @Override
    protected void main() {
        
        phoneLoginView.setClickListener(new UISingleView.ClickListener() {
            @Override
            public void onClick(int index) {
                Intent intent = new Intent(MyAccountActivity.this,LoginModelActivity.class);
                intent.putExtra("TYPE", PHONE);
                startActivityForResult(intent, CHANGE_LOGIN_MODEL);
            }
        });
        emailLoginView.setClickListener(new UISingleView.ClickListener() {
            @Override
            public void onClick(int index) {
                Intent intent = new Intent(MyAccountActivity.this,LoginModelActivity.class);
                intent.putExtra("TYPE", EMAIL);
                startActivityForResult(intent, CHANGE_LOGIN_MODEL);
            }
        });
        changePassowrdView.setClickListener(new UISingleView.ClickListener() {
            @Override
            public void onClick(int index) {
                Intent intent = new Intent(MyAccountActivity.this,UpdatePWDActivity.class);
                startActivity(intent);
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so the entries are read again from getPerson() even
        // after a cancel, using the same empty rules as initView.
        switch (requestCode) {
            case CHANGE_LOGIN_MODEL:
                String phoneStr = getPerson().getPhone();
                String emailStr = getPerson().getEmail();
                if(!TextUtils.isEmpty(phoneStr)){
                    phoneLoginView.setRightSubTitle(phoneStr);
                }else{
                    phoneLoginView.setRightSubTitle(getString(R.string.login_model_no_set));
                }
                if(!TextUtils.isEmpty(emailStr)){
                    emailLoginView.setRightSubTitle(emailStr);
                }else{
                    emailLoginView.setRightSubTitle(getString(R.string.login_model_no_set));
                }
                break;
            default:
                break;
        }
    }

}
