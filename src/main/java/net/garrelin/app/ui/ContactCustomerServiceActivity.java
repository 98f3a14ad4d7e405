/*
 * Shows a scrollable customer-service screen whose rows either start a phone call to one of two
 * numbers held in string resources or open a live-agent entry. Clicks arrive through the
 * ButterKnife binding, which routes all three rows to onClick. The two phone rows hand their
 * number to CallPermissionHelper. The activity takes part in the call-permission flow by
 * forwarding the system permission result to that helper, and it offers public dialPhone and
 * permission callback methods. The toolbar's home arrow closes the screen.
 */
package net.garrelin.app.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import permissions.dispatcher.PermissionRequest;

import net.garrelin.app.R;

public class ContactCustomerServiceActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_customer_service);
        // Binding must come after setContentView because it looks the views up in the inflated
        // layout; mToolbar and mScrollView stay null until this line runs.
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.title_contact_customer_service);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here only because setSupportActionBar ran just before.
        // The flags show the title and the back arrow that onOptionsItemSelected handles.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0f);

        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * One handler serves all three rows and picks its case by the clicked view's id. A new row
     * needs its id both in this annotation and in a case.
     */
    @OnClick({R.id.working_day_phone_layout, R.id.holiday_phone_layout, R.id.artificial_customer_layout})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.working_day_phone_layout:
                CallPermissionHelper.callCustomerService(this,getString(R.string.ahz_unholiday_season_phone) );
                break;
            case R.id.holiday_phone_layout:
                CallPermissionHelper.callCustomerService(this,getString(R.string.ahz_holiday_season_phone) );
                break;
            case R.id.artificial_customer_layout:
                openArtificialCustomerService();
                break;
        }
    }

    private void openArtificialCustomerService() {
    }
    @SuppressLint("MissingPermission")
    public void dialPhone(String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        startActivity(intent);
    }

    public void onPermissionRequest(PermissionRequest request) {
        // The pending permission request continues at once, with no rationale shown to the user.
        request.proceed();
    }

    public void onCallPermissionDenied() {

    }

    public void onCallNeverAskAgain() {
        // The application context keeps the toast from holding a reference to this activity.
        Toast.makeText(getApplicationContext(), R.string.call_permission_never_askagain,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system delivers the permission answer only to the activity. Forwarding the request
        // code and grant results is how CallPermissionHelper learns how the dialog was answered.
        CallPermissionHelper.onCallPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The toolbar's back arrow arrives as android.R.id.home. The activity finishes, and the
        // item is still passed to the superclass.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
