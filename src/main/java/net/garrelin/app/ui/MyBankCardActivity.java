/*
 * Shows the logged-in user's bound bank cards and offers a way to add another. Every onResume
 * calls loadBankCards, which either sends a logged-out user to LoginActivity or queries the card
 * list on an io thread and handles the reply on the main thread. The ViewAnimator stays invisible
 * until the first reply picks a child: child 1 shows the list with an add-card footer, and child 0
 * is shown for a null or empty list and for failure code 21016. Adding a card opens
 * BindBankCardActivity, and coming back resumes this page, which reloads the list.
 */
package net.garrelin.app.ui;

import me.everything.android.ui.overscroll.IOverScrollState;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.adapter.MyBankCardAdapter;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.model.BankCard;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.session.UserSession;

import rx.schedulers.Schedulers;

/**
 * 我的银行卡页面
 */
public class MyBankCardActivity extends BaseActivity {
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.scroll_view) ScrollView mScrollView;
    @BindView(R.id.bank_card_animator) ViewAnimator mBankCardAnimator;
    @BindView(R.id.listview) ListView mListView;

    /**
     * Decor returned by setUpOverScroll for the list; onItemClick reads its over-scroll state.
     */
    me.everything.android.ui.overscroll.IOverScrollDecor listStateHelper;

    /** Set once this page has sent a logged-out user to LoginActivity. */
    boolean loginStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.title_my_bank_card);
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0F);

        // INVISIBLE keeps the animator's layout space but shows neither child until loadBankCards
        // has a reply to choose from.
        mBankCardAnimator.setVisibility(View.INVISIBLE);

        //配置scrollview
        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);
        //配置listview
        listStateHelper = OverScrollDecoratorHelper.setUpOverScroll(mListView);
    }

    /**
     * Only the layout's add button is wired here and it logs an analytics event first; the footer
     * button that shares this id is inflated later with its own listener and logs nothing.
     */
    @OnClick(R.id.add_bank_card_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_bank_card_btn:
                com.umeng.analytics.MobclickAgent.onEvent(this, "event_0066");
                openBindBankCard();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not in onCreate, refreshes the cards after returning from the bind or
        // login screen.
        loadBankCards();
    }

    private void openBindBankCard(){
        Intent intent = new Intent(MyBankCardActivity.this, BindBankCardActivity.class);
        // Tags the launch with the add-from value under the bind-from extra key.
        intent.putExtra("net.garrelin.app.intent.EXTRA_BIND_BANK_CARD_FROM", "BIND_BANK_CARD_FROM_ADD");
        startActivity(intent);
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listStateHelper == null) {
            return;
        }
        if (listStateHelper.getCurrentState() == IOverScrollState.STATE_IDLE) {
            return;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up opens SettingsActivity explicitly and finishes this page instead of only popping
        // back.
        if (id == android.R.id.home) {
            com.umeng.analytics.MobclickAgent.onEvent(this, "event_0065");
            Intent homeIntent = new Intent(this, SettingsActivity.class);
            startActivity(homeIntent);
            finish();
        }

        // Reached for home too, so the returned value always comes from the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every resume, so the list reloads after returning from the bind screen. When logged
     * out it starts LoginActivity instead, and coming back from login resumes this page and
     * repeats the check; still logged out then, the user left login without logging in, and this
     * page closes too.
     */
    void loadBankCards() {
        UserSession session = UserSession.getInstance();
        if (!session.isLoggedIn()) {
            if (loginStarted) {
                finish();
                return;
            }
            // Set before login starts, so the resume that follows returning from login can tell
            // the redirect already happened.
            loginStarted = true;
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // The request runs on an io thread, but results come back on the main thread because
            // both callbacks change views.
            ApiClient.createService(ApiService.class)
                    .queryBindBankCards()
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Result<List<BankCard>>>() {
                        @Override
                        public boolean onSuccess(Result<List<BankCard>> result) {
                            List<BankCard> bankCardList = result.result;
                            // A null list and an empty list both fall through to the empty branch
                            // and child 0.
                            if (bankCardList != null && !bankCardList.isEmpty()) {
                                mBankCardAnimator.setVisibility(View.VISIBLE);
                                mBankCardAnimator.setDisplayedChild(1);

                                //可以添加多张银行卡，添加footView
                                View footView = getLayoutInflater().inflate(R.layout.my_bank_card_add_list_footer, null);
                                // A footer is inflated on every successful load, but the check
                                // below attaches only the first one; later ones are discarded.
                                Button button = (Button) footView.findViewById(R.id.add_bank_card_btn);
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openBindBankCard();
                                    }
                                });
                                // Without this guard each resume would stack another add-card
                                // footer under the list.
                                if (mListView.getFooterViewsCount() == 0) {
                                    mListView.addFooterView(footView);
                                }

                                // A fresh adapter per load replaces whatever the list showed
                                // before, so stale cards do not remain.
                                MyBankCardAdapter adapter = new MyBankCardAdapter(getApplicationContext(), bankCardList);
                                mListView.setAdapter(adapter);
                            }else {
                                mBankCardAnimator.setVisibility(View.VISIBLE);
                                mBankCardAnimator.setDisplayedChild(0);
                            }
                            return false;
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            // This one code is shown like an empty list; any other failure keeps
                            // the current screen and toasts the server message.
                            if(String.valueOf(21016).equals(code)){
                                mBankCardAnimator.setVisibility(View.VISIBLE);
                                mBankCardAnimator.setDisplayedChild(0);
                            }else{
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }
    }
}
