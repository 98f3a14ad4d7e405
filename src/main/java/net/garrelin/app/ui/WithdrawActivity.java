/*
 * Lets the user pick one of their bound bank cards, enter an amount and submit a withdrawal.
 * onCreate requests the card list. Each card passed to showBankCard is stored as the confirm
 * button's tag and triggers a pre-withdrawal request, whose response fills the balance, limit,
 * hint and accounting date labels and is kept in preWithdrawal. On confirm, the amount and the
 * tagged card are checked, then preWithdrawal decides whether a coupon prompt, a project prompt or
 * no prompt comes before the withdraw request. A successful request opens the success screen with
 * the returned Withdrawal and closes this one.
 */
package net.garrelin.app.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.jsbridge.ActionCallback;
import net.garrelin.app.jsbridge.DecimalInputFilter;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.model.BankCard;
import net.garrelin.app.rest.model.PreWithdrawal;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.model.Withdrawal;
import net.garrelin.app.ui.fragment.CouponPromptDialogFragment;
import net.garrelin.app.ui.fragment.ProjectPromptDialogFragment;
import net.garrelin.app.ui.fragment.SelectWithdrawBankCardDialogFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WithdrawActivity extends BaseActivity {

	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.scroll_view)
	ScrollView mScrollView;
	@BindView(R.id.wallet_totle_text)
	TextView mWalletTotleText;
	@BindView(R.id.bank_image)
	ImageView mBankImage;
	@BindView(R.id.bank_card_name_text)
	TextView mBankCardNameText;
	@BindView(R.id.bank_card_tail_no_text)
	TextView mBankCardTailNoText;
	@BindView(R.id.most_withdrawal)
	TextView mMostWithdrawal;
	@BindView(R.id.amount_edit)
	EditText mAmountEdit;
	@BindView(R.id.accounting_date_text)
	TextView mAccountingDateText;
	@BindView(R.id.confirm_withdraw_btn)
	Button mConfirmWithdrawBtn;

	/**
	 * 银行卡列表
	 */
	List<BankCard> bankCards;
	/**
	 * Latest pre-withdrawal response, overwritten by each successful getPreWithdrawal call even
	 * when that result is null; confirmWithdraw reads it to pick which dialog, if any, comes
	 * before the request.
	 */
	PreWithdrawal preWithdrawal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		ButterKnife.bind(this);
		mToolbar.setTitle(getTitle());
		setSupportActionBar(mToolbar);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setElevation(0.0F);

		// The callback reloads the card list. loadBankCards is also called directly at the end of
		// onCreate, so the list is always requested at least once on create.
		OverScrollDecoratorHelper.setUpOverScroll(mScrollView).setOverScrollStateListener(new ActionCallback() {
			@Override
			public void onAction() {
				loadBankCards();
			}
		});

		mAmountEdit.setFilters(new InputFilter[]{
				new DecimalInputFilter(100, 2)
		});
		mAmountEdit.addTextChangedListener(new AmountTextWatcher(mAmountEdit));

		loadBankCards();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The card row and the confirm button both route here; the confirm tap logs its analytics
	 * event before validation runs, so it is counted even when the input is then rejected.
	 */
	@OnClick({R.id.select_bank_card_layout, R.id.confirm_withdraw_btn})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.select_bank_card_layout: {
				selectBankCard();
				break;
			}

			case R.id.confirm_withdraw_btn: {
				MobclickAgent.onEvent(this, "event_0064");
				confirmWithdraw();
				break;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_withdraw, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The Up arrow logs its own analytics event and then behaves like Back; the record
				// menu item opens the withdrawal history instead.
				MobclickAgent.onEvent(this, "event_0063");
				onBackPressed();
				break;

			case R.id.action_withdraw_record: {
				startActivity(new Intent(this, WithdrawRecordActivity.class));
				break;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * 加载已绑定的银行卡列表，并显示第一张
	 */
	public void loadBankCards() {
		// Replaces bankCards with the server list and shows the first card, which also starts that
		// card's pre-withdrawal request; a null or empty list leaves the current card labels and
		// button tag untouched.
		ApiClient.createService(ApiService.class).queryBindBankCards()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber<Result<List<BankCard>>>() {
					@Override
					public boolean onSuccess(Result<List<BankCard>> result) {
						bankCards = result.result;
						if (bankCards != null && !bankCards.isEmpty()) {
							BankCard bankCard = bankCards.get(0);
							showBankCard(bankCard);
						}
						return false;
					}

					@Override
					public void onFailure(String status, String statusMessage) {
						// Failures with status 21016 show nothing; every other status shows the
						// server message as a toast.
						if (!String.valueOf(21016).equals(status)) {
							Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 显示绑定的银行卡信息
	 */
	public void showBankCard(BankCard bankCard) {
		// A null card does nothing, so the previous tag and labels stay in place.
		if (bankCard != null) {
			// The pre-withdrawal request only starts here; its labels update later, after the card
			// labels below have been set.
			loadPreWithdrawal(bankCard.id);
			// confirmWithdraw reads this tag as the chosen card, so the card on screen and the
			// card submitted are the same object.
			mConfirmWithdrawBtn.setTag(bankCard);
			Glide.with(this)
					.asBitmap()
					.load(bankCard.bankIcon)
					.apply(new RequestOptions()
							.placeholder(R.mipmap.place_holder_squre_pic)
					)
					.into(mBankImage);
			mBankCardNameText.setText(bankCard.bankName);
			// Only the last four characters of the card number are passed into the
			// bank_card_tail_no string, e.g. a number ending in 1234 shows 1234.
			mBankCardTailNoText.setText(getString(R.string.bank_card_tail_no, bankCard.bankCardNo.substring(bankCard.bankCardNo.length() - 4)));
		}
	}

	/**
	 * 选择提现银行卡；没有银行卡时重新加载
	 */
	public void selectBankCard() {
		// With cards loaded, the dialog receives a new ArrayList copy of the list, and picking a
		// card runs the same showBankCard path as the first load; with no cards, the tap retries
		// loadBankCards instead.
		if (bankCards != null && !bankCards.isEmpty()) {
			SelectWithdrawBankCardDialogFragment dialogFragment = SelectWithdrawBankCardDialogFragment.newInstance(
					new ArrayList<>(bankCards)
			);
			dialogFragment.setListener(new SelectWithdrawBankCardDialogFragment.OnBankCardSelectedListener() {
				@Override
				public void onBankCardSelected(BankCard bankCard) {
					showBankCard(bankCard);
				}

				@Override
				public void onAddNewCard() {
				}
			});
			dialogFragment.show(getSupportFragmentManager(), "select_withdraw_bankcard");
		} else {
			loadBankCards();
		}
	}

	/**
	 * 加载用户提现前的相关信息
	 */
	public void loadPreWithdrawal(int bankId) {
		ApiClient.createService(ApiService.class)
				.getPreWithdrawal(bankId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber<Result<PreWithdrawal>>() {
					@Override
					public boolean onSuccess(Result<PreWithdrawal> result) {
						preWithdrawal = result.result;
						// With none, the labels stay as they are and confirm submits with no prompt.
						if (preWithdrawal == null) {
							return false;
						}
						// Exactly two fraction digits are kept, so in an English locale a balance
						// of 1234.5 shows as 1,234.50 and 3.456 rounds to 3.46; grouping and
						// separators follow the device locale.
						NumberFormat instance = NumberFormat.getNumberInstance();
						instance.setMinimumFractionDigits(2);
						instance.setMaximumFractionDigits(2);
						mWalletTotleText.setText(instance.format(preWithdrawal.walletTotle));
						mMostWithdrawal.setText(getString(R.string.most_withdrawal, instance.format(preWithdrawal.mostWithdrawal)));
						// withdrawalCount is turned into text by string concatenation and placed
						// in the amount field's hint.
						mAmountEdit.setHint(getString(R.string.withdrawal_count, preWithdrawal.withdrawalCount + ""));
						// The accounting-date string resource is parsed as HTML, so any markup in
						// it is rendered in the label.
						mAccountingDateText.setText(Html.fromHtml(
								getString(R.string.withdrawal_accounting_date,
										DateFormat.format("yyyy-MM-dd kk:mm", preWithdrawal.accountingDate))));
						return false;
					}

					@Override
					public void onFailure(String status, String statusMessage) {
						Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 校验提现金额和银行卡，然后提示或发起提现
	 */
	public void confirmWithdraw() {
		String strAmount = mAmountEdit.getText().toString().trim();

		if (TextUtils.isEmpty(strAmount)) {
			Toast.makeText(getApplicationContext(), R.string.error_withdraw_amout_required, Toast.LENGTH_SHORT).show();
			return;
		}

		// BigDecimal parses the trimmed text, e.g. "120.50" becomes 120.5 as a double, which is
		// the value compared below and sent.
		double amount = new BigDecimal(strAmount).doubleValue();

		// Amounts of 50 or less stop here with a toast and no request; e.g. 50 is rejected and
		// 50.01 passes.
		if (amount <= 50) {
			Toast.makeText(getApplicationContext(), R.string.error_withdraw_amout_must_greater_than_zero, Toast.LENGTH_SHORT).show();
			return;
		}

		BankCard bankCard = null;

		// The card comes only from the tag set by showBankCard; with none, the user is told and
		// the card list is requested again.
		if (mConfirmWithdrawBtn.getTag() != null
				&& mConfirmWithdrawBtn.getTag() instanceof BankCard) {
			bankCard = (BankCard) mConfirmWithdrawBtn.getTag();
		}

		if (bankCard == null) {
			Toast.makeText(getApplicationContext(), R.string.error_please_select_withdraw_bank_card, Toast.LENGTH_SHORT).show();
			loadBankCards();
			return;
		}

		// With preWithdrawal present, no privilege and at least one unused coupon, the coupon
		// dialog shows; with preWithdrawal present otherwise, the project dialog shows. E.g.
		// hasPrivilege true with 3 unused coupons still gets the project dialog. Without
		// preWithdrawal the request goes out at once.
		int bankId = bankCard.id;
		if (preWithdrawal != null) {
			if (!preWithdrawal.hasPrivilege
					&& preWithdrawal.notUseCouponNum > 0) {
				showCouponNotice(preWithdrawal, amount, bankId);
			} else {
				showProjectNotice(preWithdrawal, amount, bankId);
			}
		} else {
			requestWithdrawal(amount, bankId);
		}
	}

	/**
	 * The dialog submits only through its confirm callback, which reuses the amount and card id
	 * captured at confirm time, so later edits to the field are ignored; viewing coupons opens the
	 * coupon screen and leaves this activity open.
	 */
	private void showCouponNotice(PreWithdrawal preWithdrawal, double amount, int bankId) {
		CouponPromptDialogFragment couponPromptDialogFragment = CouponPromptDialogFragment.newInstance(preWithdrawal);
		couponPromptDialogFragment.setListener(new CouponPromptDialogFragment.CouponPromptListener() {
			@Override
			public void onViewCoupon() {
				startActivity(new Intent(getApplicationContext(), MyCouponActivity.class));
			}

			@Override
			public void onConfirmWithdraw() {
				requestWithdrawal(amount, bankId);
			}
		});
		couponPromptDialogFragment.show(getSupportFragmentManager(), null);
	}

	/**
	 * Choosing to invest opens the project detail for preWithdrawal.projectId and finishes this
	 * activity, so no withdrawal is sent on that path.
	 */
	private void showProjectNotice(final PreWithdrawal preWithdrawal, double amount, int bankId) {
		ProjectPromptDialogFragment projectPromptDialogFragment = ProjectPromptDialogFragment.newInstance(amount, preWithdrawal);
		projectPromptDialogFragment.setListener(new ProjectPromptDialogFragment.ProjectPromptListener() {
			@Override
			public void onInvestImmediately() {
				startActivity(new Intent(getApplicationContext(), ProjectDetailActivity.class).putExtra("net.garrelin.app.intent.EXTRA_ID", preWithdrawal.projectId));
				finish();
			}

			@Override
			public void onConfirmWithdraw() {
				requestWithdrawal(amount, bankId);
			}
		});
		projectPromptDialogFragment.show(getSupportFragmentManager(), null);
	}

	/**
	 * Sends the amount as a double together with the card id. A non-null Withdrawal opens the
	 * success screen with it as an extra and finishes this activity; a null result leaves the
	 * screen unchanged, and a failure shows the server message.
	 */
	private void requestWithdrawal(double amount, int bankId) {
		ApiClient.createService(ApiService.class)
				.withdraw(amount, bankId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber<Result<Withdrawal>>() {
					@Override
					public boolean onSuccess(Result<Withdrawal> result) {
						Withdrawal withdrawal = result.result;
						if (withdrawal != null) {
							startActivity(new Intent(getApplicationContext(),
									WithdrawSuccessActivity.class)
									.putExtra("net.garrelin.app.intent.EXTRA_WITHDRAWAL",
											withdrawal)
							);
							finish();
						}
						return false;
					}

					@Override
					public void onFailure(String status, String statusMessage) {
						Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Resizes the amount field on every edit: blank or whitespace-only text gives 16sp, any other
	 * text gives 30sp.
	 */
	private static class AmountTextWatcher implements TextWatcher {

		private EditText editText;

		public AmountTextWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String content = s.toString().trim();
			if (editText != null) {
				editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextUtils.isEmpty(content) ? 16 : 30);
			}
		}
	}

}
