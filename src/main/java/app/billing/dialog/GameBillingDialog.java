/*
 * Builds and swaps the content pages of a billing dialog: purchase pages for each billing mode, a
 * login form, and game-gallery, main and exit pages. showBilling picks a billing mode from the
 * network state and checks that the billing index matches a consumer code. loadPaymentInfo then
 * creates a BillingDialog helper and a result callback and calls initDialog2, which starts a
 * discount query and calls updateContentView to pick a page by mode, orientation and whether a
 * discount package applies. performAction dispatches on the same mode to send an SMS, submit an
 * order, request a verification code or submit that code, disabling the buttons under a countdown
 * timer. Pages read shared session state from AppUtils.getSession(); buildDiscountLayout consumes
 * the stored lowest discount and resets the promotion type once it has rendered it.
 */
package app.billing.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.billing.data.ConsumerCodeInfo;
import app.billing.data.BuyInfo;
import app.billing.data.DiscountInfo;
import app.game.gallery.GridAdapter;
import app.game.gallery.PromotionType;
import app.login.AppUtils;
import app.login.BillingCallback;
import app.login.BillingHost;
import app.response.LowestDiscountResponse;
import app.network.NetworkUtil;
import app.network.SmsSender;
import app.util.CommonUtils;
import app.util.ResourceHelper;

public class GameBillingDialog
  extends BaseBillingDialog
{
  /**
   * Colour of the large consumer-name headline on the info, phone and verify views.
   */
  private static final int accentColor = Color.rgb(247, 161, 58);
  /**
   * Static, so every instance shares it; each buildGameGrid call replaces it with a new adapter
   * over the current gameBitmaps.
   */
  public static GridAdapter gridAdapter;
  /**
   * Created by disableButtonWithCountdown as a 4000 ms countdown with 1000 ms ticks;
   * cancelTimers(false) cancels it.
   */
  private CountDownTimer buttonTimer;
  /**
   * Root of the tab layout, set by buildTabLayout; replaceContentView puts content into it, so the
   * tab layout must be built before content is swapped in.
   */
  private LinearLayout tabPage = null;
  /**
   * Horizontal row that holds the vertical tabs in landscape; set by buildRowLayout, and
   * replaceContentView replaces its second child.
   */
  private LinearLayout rowLayout;
  private int selectedTab = 0;
  /**
   * Base pixel sizes, multiplied once by AppUtils.getScale() in scaleDimensions; for example, 300
   * at scale 1.5 becomes 450.
   */
  private int wideButtonWidth = 300;
  private int narrowButtonWidth = 220;
  private int buttonHeight = 90;
  private int gridItemWidth = 84;
  /**
   * Helper dialog created in loadPaymentInfo; the views call its createPackageInfo, so pages must
   * be built only after loadPaymentInfo has run.
   */
  BillingDialog paymentDialog;
  /**
   * Set by submitPhoneNumber only after the number passes validation; submitVerifyCode refuses to
   * run while it is empty, and buildPhoneView prefills the input from it.
   */
  String phoneNumber;
  /**
   * Created by buildVerifyView; submitVerifyCode reads it, so that view must have been built
   * first.
   */
  private EditText codeInput;
  /**
   * Replaced on each buildPurchaseRow call, so setSubmitting and the timers act on the most
   * recently built button.
   */
  Button purchaseButton;
  EditText phoneInput;
  /**
   * Map from game id to Bitmap, loaded from the session icon loader by the gallery pages.
   */
  Map gameIcons;
  /**
   * Bitmaps from gameIcons, ordered as listed in the game_ids config value; the grid adapter
   * displays this list.
   */
  List gameBitmaps;
  /**
   * Matched against the last three characters of each consumer code by findBillingInfo.
   */
  String billingIndex;
  boolean renewing;
  BillingHost host;
  /**
   * -3 submits a verification code, 0 sends an SMS payment, 1 submits an order, 2 requests a
   * verification code for a phone number; both updateContentView and performAction switch on it.
   */
  int billingMode;
  /**
   * Set by each page builder to mark the page on screen; disableButtonWithCountdown leaves the
   * cancel control alone when it is 13.
   */
  int pageType;
  BillingCallback callback;
  /**
   * Incremented by each sendOrder call.
   */
  int retryCount;
  /**
   * 60 s countdown started when a verification code is requested; an existing timer object is
   * started again rather than replaced.
   */
  private CountDownTimer smsTimer;
  /**
   * scaleDimensions runs here, so the size fields are scaled once per instance; calling it again
   * would scale them a second time.
   */
  public GameBillingDialog(Context context, int theme)
  {
    super(context, theme);
    this.gameIcons = new HashMap();
    this.gameBitmaps = new ArrayList();
    this.retryCount = 0;
    this.context = context;
    scaleDimensions();
  }

  /**
   * Each call creates a new bar wired to a StateClickListener, so every page gets its own close
   * control.
   */
  private LinearLayout buildCloseBar()
  {
    return createTitleBar(new StateClickListener(this));
  }

  /**
   * Login form with account and password fields, a remember-account box and login and register
   * buttons; pageType becomes 14.
   */
  private LinearLayout buildLoginLayout()
  {
    this.pageType = 14;
    LinearLayout page = createContainer();
    page.addView(buildCloseBar());
    ScrollView scrollView = new ScrollView(this.context);
    LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -1);
    scrollParams.weight = 1.0F;
    scrollView.setLayoutParams(scrollParams);
    LinearLayout formLayout = new LinearLayout(this.context);
    LinearLayout.LayoutParams formParams = new LinearLayout.LayoutParams(-1, -2);
    formParams.gravity = Gravity.CENTER;
    formLayout.setLayoutParams(formParams);
    formLayout.setOrientation(LinearLayout.VERTICAL);
    // The horizontal padding is twice sidePadding, so the form stays narrower than the dialog.
    formLayout.setPadding(this.sidePadding * 2, this.verticalGap, this.sidePadding * 2, this.sidePadding);
    LinearLayout.LayoutParams remindRowParams = new LinearLayout.LayoutParams(-1, -2);
    remindRowParams.bottomMargin = this.verticalGap;
    LinearLayout remindRow = new LinearLayout(this.context);
    remindRow.setOrientation(LinearLayout.HORIZONTAL);
    remindRow.setGravity(Gravity.CENTER);
    remindRow.setLayoutParams(remindRowParams);
    TextView remindText = createTextView(ResourceHelper.getString("gc_package_login_remind"), 18, 0, 0, true, Color.parseColor("#14CB14"));
    LinearLayout.LayoutParams fieldRowParams = new LinearLayout.LayoutParams(-1, -2);
    LinearLayout accountRow = new LinearLayout(this.context);
    accountRow.setOrientation(LinearLayout.HORIZONTAL);
    accountRow.setGravity(Gravity.CENTER_HORIZONTAL);
    TextView accountLabel = createTextView(ResourceHelper.getString("gc_package_account"), 18, 0, 0, true, Color.BLACK);
    EditText accountInput = new EditText(this.context);
    // One params object is shared by both inputs; a weight of 1 lets each input fill the row after
    // its label.
    LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(-1, -2);
    inputParams.gravity = Gravity.CENTER_VERTICAL;
    inputParams.setMargins(this.margin, 0, 0, 0);
    inputParams.weight = 1.0F;
    accountInput.setLayoutParams(inputParams);
    accountInput.setSingleLine();
    accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
    accountInput.setGravity(Gravity.CENTER_VERTICAL);
    LinearLayout passwordRow = new LinearLayout(this.context);
    passwordRow.setOrientation(LinearLayout.HORIZONTAL);
    passwordRow.setGravity(Gravity.CENTER);
    TextView passwordLabel = createTextView(ResourceHelper.getString("gc_package_password"), 18, 0, 0, true, Color.BLACK);
    EditText passwordInput = new EditText(this.context);
    passwordInput.setLayoutParams(inputParams);
    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
    passwordInput.setSingleLine();
    passwordInput.setGravity(Gravity.CENTER_VERTICAL);
    // The transformation method masks the typed characters.
    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
    CheckBox rememberBox = new CheckBox(this.context);
    rememberBox.setText(ResourceHelper.getStringId("gc_package_remember_account"));
    rememberBox.setTextColor(Color.BLACK);
    rememberBox.setTextSize(16.0F);
    rememberBox.setOnCheckedChangeListener(new AgreementCheckedListener(this));
    // isRemember returns a String, so it is compared with "true"; the stored account is filled in,
    // with the cursor moved to its end, only when one exists.
    String remember = AppUtils.getSession().getLoginInfo().isRemember();
    if ("true".equals(remember))
    {
      String account = AppUtils.getSession().getLoginInfo().getAccount();
      if (account != null)
      {
        accountInput.setText(account);
        accountInput.setSelection(accountInput.getText().length());
        rememberBox.setChecked(true);
      }
    }
    LinearLayout buttonRow = new LinearLayout(this.context);
    LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(-1, -2);
    buttonRowParams.setMargins(this.sidePadding, this.verticalGap, this.sidePadding, 0);
    buttonRow.setLayoutParams(buttonRowParams);
    buttonRow.setOrientation(LinearLayout.HORIZONTAL);
    buttonRow.setGravity(Gravity.CENTER_HORIZONTAL);
    LinearLayout.LayoutParams registerParams = new LinearLayout.LayoutParams(-2, -2);
    registerParams.leftMargin = this.sidePadding;
    Button loginButton = createButton(ResourceHelper.getDrawableId("gc_billing_blue_selector"), ResourceHelper.getStringId("gc_package_login"));
    // The listener gets both inputs and reads them at click time, not at build time.
    loginButton.setOnClickListener(new LoginClickListener(this, accountInput, passwordInput));
    Button registerButton = createButton(ResourceHelper.getDrawableId("gc_billing_blue_selector"), ResourceHelper.getStringId("gc_package_register"));
    registerButton.setOnClickListener(new OpenWebPageListener(this));
    accountRow.addView(accountLabel);
    accountRow.addView(accountInput);
    remindRow.addView(remindText);
    passwordRow.addView(passwordLabel);
    passwordRow.addView(passwordInput);
    buttonRow.addView(loginButton);
    // The register button takes registerParams so that its left margin spaces it from the login
    // button.
    buttonRow.addView(registerButton, registerParams);
    formLayout.addView(remindRow);
    formLayout.addView(accountRow, fieldRowParams);
    formLayout.addView(passwordRow, fieldRowParams);
    formLayout.addView(rememberBox);
    formLayout.addView(buttonRow);
    scrollView.addView(formLayout);
    page.addView(scrollView);
    return page;
  }

  /**
   * Portrait page for requesting a verification code by phone number; pageType becomes 3. When the
   * session holds discount info and this is not a renewal, the root is a bare vertical layout with
   * no close bar, which is the same case in which updateContentView shows the tab layout with its
   * own close bar.
   */
  final LinearLayout buildPhonePage()
  {
    this.pageType = 3;
    LinearLayout page;
    if ((AppUtils.getSession().getDiscountInfo() != null) && (!this.renewing))
    {
      page = buildVerticalLayout();
    }
    else
    {
      page = createContainer();
      page.addView(buildCloseBar());
    }
    page.addView(createLogoBar());
    // buildPhoneView returns null after dismissing when no consumer code matches; showBilling has
    // already thrown in that case.
    ScrollView scrollView = buildPhoneView();
    LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -1);
    // A weight of 1 lets the scroll area take the height left between the logo and the purchase
    // row.
    scrollParams.weight = 1.0F;
    scrollView.setLayoutParams(scrollParams);
    page.addView(scrollView);
    // Portrait pages use the wide button width, and landscape pages use the narrow one.
    page.addView(buildPurchaseRow(this.wideButtonWidth, this.buttonHeight));
    return page;
  }

  /**
   * Landscape variant of buildPhonePage (pageType 4): info column on the left, logo and purchase
   * button column on the right.
   */
  final LinearLayout buildPhoneSidePage()
  {
    this.pageType = 4;
    LinearLayout page;
    if ((AppUtils.getSession().getDiscountInfo() != null) && (!this.renewing))
    {
      page = buildVerticalLayout();
    }
    else
    {
      page = createContainer();
      page.addView(buildCloseBar());
    }
    LinearLayout row = new LinearLayout(this.context);
    row.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
    row.setLayoutParams(rowParams);
    // Right and bottom padding of twice verticalGap keep the button column off the dialog edge.
    row.setPadding(0, 0, this.verticalGap * 2, this.verticalGap * 2);
    LinearLayout infoColumn = new LinearLayout(this.context);
    LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(-2, -1);
    // A weight of 1 lets the info column take whatever width the button column leaves.
    infoParams.weight = 1.0F;
    infoColumn.setLayoutParams(infoParams);
    infoColumn.setOrientation(LinearLayout.VERTICAL);
    infoColumn.setGravity(Gravity.CENTER_VERTICAL);
    infoColumn.addView(buildPhoneView());
    LinearLayout buttonColumn = new LinearLayout(this.context);
    LinearLayout.LayoutParams buttonColumnParams = new LinearLayout.LayoutParams(-2, -1);
    buttonColumn.setLayoutParams(buttonColumnParams);
    buttonColumn.setOrientation(LinearLayout.VERTICAL);
    buttonColumn.setGravity(Gravity.CENTER_VERTICAL);
    buttonColumn.addView(createLogoBar());
    buttonColumn.addView(buildPurchaseRow(this.narrowButtonWidth, this.buttonHeight));
    row.addView(infoColumn);
    row.addView(buttonColumn);
    page.addView(row);
    return page;
  }

  /**
   * Portrait page for entering the received verification code (pageType 9); unlike the info and
   * phone pages, it always has a full container with a close bar.
   */
  final LinearLayout buildVerifyPage()
  {
    this.pageType = 9;
    LinearLayout page = createContainer();
    page.addView(buildCloseBar());
    page.addView(createLogoBar());
    ScrollView scrollView = buildVerifyView();
    LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -1);
    scrollParams.weight = 1.0F;
    scrollView.setLayoutParams(scrollParams);
    page.addView(scrollView);
    page.addView(buildPurchaseRow(this.wideButtonWidth, this.buttonHeight));
    return page;
  }

  /**
   * Landscape variant of buildVerifyPage (pageType 10), with the same two-column split as the
   * other side pages.
   */
  final LinearLayout buildVerifySidePage()
  {
    this.pageType = 10;
    LinearLayout page = createContainer();
    page.addView(buildCloseBar());
    LinearLayout row = new LinearLayout(this.context);
    row.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
    row.setLayoutParams(rowParams);
    row.setPadding(0, 0, this.verticalGap * 2, this.verticalGap * 2);
    LinearLayout infoColumn = new LinearLayout(this.context);
    LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(-2, -1);
    infoParams.weight = 1.0F;
    infoColumn.setLayoutParams(infoParams);
    infoColumn.setOrientation(LinearLayout.VERTICAL);
    infoColumn.setGravity(Gravity.CENTER_VERTICAL);
    infoColumn.addView(buildVerifyView());
    LinearLayout buttonColumn = new LinearLayout(this.context);
    LinearLayout.LayoutParams buttonColumnParams = new LinearLayout.LayoutParams(-2, -1);
    buttonColumn.setLayoutParams(buttonColumnParams);
    buttonColumn.setOrientation(LinearLayout.VERTICAL);
    buttonColumn.setGravity(Gravity.CENTER_VERTICAL);
    buttonColumn.addView(createLogoBar());
    buttonColumn.addView(buildPurchaseRow(this.narrowButtonWidth, this.buttonHeight));
    row.addView(infoColumn);
    row.addView(buttonColumn);
    page.addView(row);
    return page;
  }

  /**
   * Stacks the header, consumer name, price row, discount details and the verification-code input
   * with its two hints; returns null after dismissing the dialog when the billing index matches no
   * consumer code.
   */
  private ScrollView buildVerifyView()
  {
    ScrollView scrollView = new ScrollView(this.context);
    LinearLayout infoLayout = new LinearLayout(this.context);
    infoLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
    infoLayout.setOrientation(LinearLayout.VERTICAL);
    infoLayout.setGravity(Gravity.TOP);
    // Stays empty unless this is a renewal with session discount info; the header template
    // receives it as its only argument.
    String discountType = "";
    if ((this.renewing) && (AppUtils.getSession().getDiscountInfo() != null))
      discountType = AppUtils.getSession().getDiscountInfo().getDiscountType();
    String text = CommonUtils.format(ResourceHelper.getString("gc_billing_info_sms_1"), new String[] { discountType });
    infoLayout.addView(createTextView(text));
    ConsumerCodeInfo codeInfo = findBillingInfo(this.billingIndex);
    if (codeInfo == null)
    {
      dismiss();
      scrollView = null;
    }
    else
    {
      String consumerName = codeInfo.getConsumerName();
      text = CommonUtils.format(ResourceHelper.getString("gc_billing_info_sms_6"), new String[] { consumerName });
      infoLayout.addView(createTextView(text, 25, this.sidePadding, this.margin, false, accentColor));
      // buildPriceRow must run before buildDiscountLayout, because the latter clears the session's
      // lowest discount that the price row reads.
      infoLayout.addView(buildPriceRow(codeInfo));
      // Discount details need pay info, because buildDiscountLayout reads its pay status; without
      // pay info a generic tip is shown instead.
      if (AppUtils.getSession().getPayInfo() != null)
        infoLayout.addView(buildDiscountLayout(codeInfo));
      else
        infoLayout.addView(createTextView(ResourceHelper.getString("gc_discount_tip")));
      // Package info is added when the session has discount info and this is not a renewal.
      if ((AppUtils.getSession().getDiscountInfo() != null) && (!this.renewing))
        infoLayout.addView(this.paymentDialog.createPackageInfo(false));
      infoLayout.addView(createTextView(ResourceHelper.getString("gc_billing_net_verifycode"), 16, this.sidePadding, this.padding, false, Color.GRAY));
      // A new input is created on every build, so any code typed earlier is lost when the page is
      // rebuilt.
      this.codeInput = new EditText(this.context);
      LinearLayout.LayoutParams codeParams = new LinearLayout.LayoutParams(-1, -2);
      codeParams.setMargins(this.sidePadding, 0, this.sidePadding, 0);
      this.codeInput.setLayoutParams(codeParams);
      infoLayout.addView(this.codeInput);
      infoLayout.addView(createTextView(ResourceHelper.getString("gc_billing_net_verifycode_2"), 16, this.sidePadding, this.padding, false, Color.GRAY));
      scrollView.addView(infoLayout);
    }
    return scrollView;
  }

  /**
   * SMS payment path (mode 0): builds the order text for the billing index and hands it to
   * SmsSender with the app id and a 20000 timeout argument. If AppUtils.isRequesting reports the
   * same order text as already in progress, nothing is sent.
   */
  private void startPayment()
  {
    String str1 = AppUtils.getSession().getGame().getAppId();
    String str2 = buildOrderString(this.billingIndex);
    if (!AppUtils.isRequesting(str2))
    {
      PaymentCallback localPaymentCallback = new PaymentCallback(this, str1, str2);
      try
      {
        // Starts the 4 s handling countdown on the purchase button before the send begins.
        setSubmitting(false);
        SmsSender.sendSms(this.context, str1, str2, localPaymentCallback, 20000);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        if (this.callback != null)
          this.callback.onFailure(this.billingIndex);
      }
    }
  }

  /**
   * Returns a new vertical, match-width, wrap-height layout with no padding; it is used as a page
   * root inside tab content and as a container for the price and discount rows.
   */
  private LinearLayout buildVerticalLayout()
  {
    LinearLayout layout = new LinearLayout(this.context);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
    layout.removeAllViews();
    layout.setLayoutParams(params);
    layout.setPadding(0, 0, 0, 0);
    layout.setOrientation(LinearLayout.VERTICAL);
    return layout;
  }

  /**
   * Portrait page for modes 0 and 1 (pageType 1): logo, scrollable order info, then the purchase
   * row; the root is chosen the same way as in buildPhonePage.
   */
  final LinearLayout buildInfoPage()
  {
    this.pageType = 1;
    LinearLayout page;
    if ((AppUtils.getSession().getDiscountInfo() != null) && (!this.renewing))
    {
      page = buildVerticalLayout();
    }
    else
    {
      page = createContainer();
      page.addView(buildCloseBar());
    }
    page.addView(createLogoBar());
    ScrollView scrollView = buildInfoView();
    LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -1);
    scrollParams.weight = 1.0F;
    scrollView.setLayoutParams(scrollParams);
    page.addView(scrollView);
    page.addView(buildPurchaseRow(this.wideButtonWidth, this.buttonHeight));
    return page;
  }

  /**
   * Landscape variant of buildInfoPage (pageType 2), with order info on the left and logo and
   * purchase button on the right.
   */
  final LinearLayout buildInfoSidePage()
  {
    this.pageType = 2;
    LinearLayout page;
    if ((AppUtils.getSession().getDiscountInfo() != null) && (!this.renewing))
    {
      page = buildVerticalLayout();
    }
    else
    {
      page = createContainer();
      page.addView(buildCloseBar());
    }
    LinearLayout row = new LinearLayout(this.context);
    row.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
    row.setLayoutParams(rowParams);
    row.setPadding(0, 0, this.verticalGap * 2, this.verticalGap * 2);
    LinearLayout infoColumn = new LinearLayout(this.context);
    LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(-2, -1);
    infoParams.weight = 1.0F;
    infoColumn.setLayoutParams(infoParams);
    infoColumn.setOrientation(LinearLayout.VERTICAL);
    infoColumn.setGravity(Gravity.CENTER_VERTICAL);
    infoColumn.addView(buildInfoView());
    LinearLayout buttonColumn = new LinearLayout(this.context);
    LinearLayout.LayoutParams buttonColumnParams = new LinearLayout.LayoutParams(-2, -1);
    buttonColumn.setLayoutParams(buttonColumnParams);
    buttonColumn.setOrientation(LinearLayout.VERTICAL);
    buttonColumn.setGravity(Gravity.CENTER_VERTICAL);
    buttonColumn.addView(createLogoBar());
    buttonColumn.addView(buildPurchaseRow(this.narrowButtonWidth, this.buttonHeight));
    row.addView(infoColumn);
    row.addView(buttonColumn);
    page.addView(row);
    return page;
  }

  /**
   * Builds the two-tab page shown when a discount package applies. In landscape the tabs are laid
   * out vertically in rowLayout, so content becomes the row's second child; in portrait they are
   * laid out horizontally under the close bar, so content becomes tabPage's third child.
   * replaceContentView relies on these positions.
   */
  private LinearLayout buildTabLayout()
  {
    this.tabPage = createContainer();
    this.tabPage.addView(buildCloseBar());
    TabSwitcher tabs = new TabSwitcher(this.context);
    if (this.landscape)
    {
      tabs.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
      LinearLayout row = buildRowLayout();
      // The second tab reads as the member-rights label for members and as the monthly-order label
      // otherwise.
      int secondTabText = ResourceHelper.getStringId("gc_billing_monthly_orger");
      if (AppUtils.getSession().isMember())
        secondTabText = ResourceHelper.getStringId("gc_billing_member_right");
      tabs.setupVertical(new int[] { ResourceHelper.getStringId("gc_billing_gamepay"), secondTabText });
      row.addView(tabs);
      this.tabPage.addView(row);
    }
    else
    {
      tabs.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
      int secondTabText = ResourceHelper.getStringId("gc_billing_monthly_orger");
      if (AppUtils.getSession().isMember())
        secondTabText = ResourceHelper.getStringId("gc_billing_member_right");
      tabs.setupHorizontal(new int[] { ResourceHelper.getStringId("gc_billing_gamepay"), secondTabText });
      this.tabPage.addView(tabs);
    }
    // Tab 0 and tab 1 get separate listeners; selectTab then applies the tab chosen through
    // setSelectedTab, 0 by default.
    tabs.setTabListener(0, new PayTypeClickListener(this));
    tabs.setTabListener(1, new PayOptionClickListener(this));
    tabs.selectTab(this.selectedTab);
    return this.tabPage;
  }

  /**
   * Centred row holding the single purchase button; only the height argument sizes the button,
   * which is wrap-content wide.
   */
  private LinearLayout buildPurchaseRow(int width, int height)
  {
    LinearLayout row = new LinearLayout(this.context);
    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
    rowParams.gravity = Gravity.CENTER;
    rowParams.weight = 0.0F;
    row.setLayoutParams(rowParams);
    row.setGravity(Gravity.CENTER);
    row.setPadding(0, this.verticalGap, 0, this.verticalGap * 2);
    // Mode 2 labels the button as getting a verification code; every other mode labels it as
    // purchase.
    switch (this.billingMode)
    {
    case 2:
      this.purchaseButton = createButton(ResourceHelper.getDrawableId("gc_billing_green_selector"), ResourceHelper.getStringId("gc_billing_get_vericode"));
      break;
    default:
      this.purchaseButton = createButton(ResourceHelper.getDrawableId("gc_billing_green_selector"), ResourceHelper.getStringId("gc_billing_purchase"));
      break;
    }
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-2, height);
    this.purchaseButton.setLayoutParams(buttonParams);
    // One listener class serves every mode; performAction is the method that switches on
    // billingMode.
    this.purchaseButton.setOnClickListener(new PurchaseClickListener(this));
    row.addView(this.purchaseButton);
    return row;
  }

  /**
   * Row with a label and the price text, which the template gets as the formatted price and the
   * raw integer price.
   */
  private LinearLayout buildPriceRow(ConsumerCodeInfo paramConsumerCodeInfo)
  {
    int i = paramConsumerCodeInfo.getPrice();
    String str1 = new StringBuilder().append(i).toString();
    String str2 = CommonUtils.formatPrice(i);
    String str3 = CommonUtils.format(ResourceHelper.getString("gc_billing_info_sms_0"), new String[] { str2, str1 });
    LinearLayout localLinearLayout = buildVerticalLayout();
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams1.topMargin = this.margin;
    localLinearLayout.setLayoutParams(localLayoutParams1);
    // Orientation 0 is LinearLayout.HORIZONTAL, so label and price sit side by side.
    localLinearLayout.setOrientation(0);
    TextView localTextView1 = createTextView(ResourceHelper.getString("gc_billing_info_sms_7"));
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams2.topMargin = this.margin;
    localLayoutParams2.leftMargin = this.sidePadding;
    localTextView1.setLayoutParams(localLayoutParams2);
    localLinearLayout.addView(localTextView1);
    // Example of the condition below: with promotion type DISCOUNT, advice price "8", discount
    // type "1" and pay status "0", every alternative of the last clause is false, so the price
    // stays unstruck.
    SpannableString localSpannableString = new SpannableString(str3);
    // strike the regular price through while a discount or promotion applies
    if ((PromotionType.NONE != AppUtils.getSession().getPromotionType()) && (AppUtils.getSession().getLowestDiscount() != null) && (!"0".equals(AppUtils.getSession().getLowestDiscount().getAdvicePrice()))
        && ((AppUtils.getSession().getLowestDiscount().getDiscountInfo() == null) || (!"1".equals(AppUtils.getSession().getLowestDiscount().getDiscountInfo().getDiscountType())) || (!"0".equals(AppUtils.getSession().getPayInfo().getPayStatus()))))
      localSpannableString.setSpan(new StrikethroughSpan(), 0, str3.length(), 18);
    // The span flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE and the span covers the whole text.
    TextView localTextView2 = createTextView(localSpannableString, 18, this.margin);
    LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams3.topMargin = this.margin;
    localLayoutParams3.leftMargin = 0;
    localLayoutParams3.rightMargin = this.sidePadding;
    localTextView2.setLayoutParams(localLayoutParams3);
    localLinearLayout.addView(localTextView2);
    return localLinearLayout;
  }

  /**
   * Same structure as buildVerifyView but ends with the phone-number entry and tips; the header's
   * discount type is read only when the user is also logged in.
   */
  private ScrollView buildPhoneView()
  {
    ScrollView scrollView = new ScrollView(this.context);
    LinearLayout infoLayout = new LinearLayout(this.context);
    infoLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
    infoLayout.setOrientation(LinearLayout.VERTICAL);
    infoLayout.setGravity(Gravity.TOP);
    String discountType = "";
    if ((this.renewing) && (AppUtils.isLoggedIn()) && (AppUtils.getSession().getDiscountInfo() != null))
      discountType = AppUtils.getSession().getDiscountInfo().getDiscountType();
    String text = CommonUtils.format(ResourceHelper.getString("gc_billing_info_sms_1"), new String[] { discountType });
    infoLayout.addView(createTextView(text));
    ConsumerCodeInfo codeInfo = findBillingInfo(this.billingIndex);
    if (codeInfo == null)
    {
      dismiss();
      scrollView = null;
    }
    else
    {
      String consumerName = codeInfo.getConsumerName();
      text = CommonUtils.format(ResourceHelper.getString("gc_billing_info_sms_6"), new String[] { consumerName });
      infoLayout.addView(createTextView(text, 25, this.sidePadding, this.margin, false, accentColor));
      infoLayout.addView(buildPriceRow(codeInfo));
      if (AppUtils.getSession().getPayInfo() != null)
        infoLayout.addView(buildDiscountLayout(codeInfo));
      else
        infoLayout.addView(createTextView(ResourceHelper.getString("gc_discount_tip")));
      if ((AppUtils.getSession().getDiscountInfo() != null) && (!this.renewing))
        infoLayout.addView(this.paymentDialog.createPackageInfo(false));
      // The emphasised part is wrapped in a red font tag and the whole tip is parsed with
      // Html.fromHtml.
      TextView phoneTip = createTextView(Html.fromHtml(CommonUtils.format(ResourceHelper.getString("gc_billing_net_phone"),
          new String[] { "<font color='#E00808'>" + ResourceHelper.getString("gc_billing_net_phone_2") + "</font>" })), 16, this.verticalGap);
      // Making the tip focusable in touch mode lets it hold focus.
      phoneTip.setFocusable(true);
      phoneTip.setFocusableInTouchMode(true);
      infoLayout.addView(phoneTip);
      LinearLayout phoneRow = new LinearLayout(this.context);
      phoneRow.setOrientation(LinearLayout.HORIZONTAL);
      phoneRow.setGravity(Gravity.CENTER);
      LinearLayout.LayoutParams phoneInputParams = new LinearLayout.LayoutParams(-1, -2);
      LinearLayout.LayoutParams contactsParams = new LinearLayout.LayoutParams(-2, -2);
      // The input takes the remaining width while the contacts button keeps its own size.
      phoneInputParams.weight = 1.0F;
      contactsParams.weight = 0.0F;
      contactsParams.setMargins(0, 0, this.margin, this.margin);
      this.phoneInput = new EditText(this.context);
      this.phoneInput.setLayoutParams(phoneInputParams);
      this.phoneInput.setSingleLine(true);
      Button contactsButton = createButton(ResourceHelper.getDrawableId("gc_billing_blue_selector"), ResourceHelper.getStringId("gc_billing_net_contacts"));
      contactsButton.setLayoutParams(contactsParams);
      phoneRow.addView(this.phoneInput);
      phoneRow.addView(contactsButton);
      phoneRow.setPadding(this.sidePadding, this.margin, this.verticalGap, 0);
      // Prefills the number from the last validated submission, so rebuilding the page keeps it.
      if ((this.context != null) && (!TextUtils.isEmpty(this.phoneNumber)))
        this.phoneInput.setText(this.phoneNumber);
      // Contacts are loaded while the page is built and handed to the button's listener.
      List contacts = CommonUtils.loadContacts(this.context);
      contactsButton.setOnClickListener(new ContactsClickListener(this, contacts));
      infoLayout.addView(phoneRow);
      // Tips 2, 3 and 4 are each shown only when non-empty, and each goes through its own
      // template.
      String tip = AppUtils.getSession().getTips().getTip2();
      if (!TextUtils.isEmpty(tip))
      {
        text = CommonUtils.format(ResourceHelper.getString("gc_billing_info_sms_2"), new String[] { tip });
        infoLayout.addView(createTextView(text, 16, this.sidePadding, this.margin, false, Color.GRAY));
      }
      tip = AppUtils.getSession().getTips().getTip3();
      if (!TextUtils.isEmpty(tip))
      {
        text = CommonUtils.format(ResourceHelper.getString("gc_billing_info_sms_3"), new String[] { tip });
        infoLayout.addView(createTextView(text, 16, this.sidePadding, this.padding, false, Color.GRAY));
      }
      tip = AppUtils.getSession().getTips().getTip4();
      if (!TextUtils.isEmpty(tip))
      {
        text = CommonUtils.format(ResourceHelper.getString("gc_billing_info_sms_4"), new String[] { tip });
        infoLayout.addView(createTextView(text, 16, this.sidePadding, this.padding, false, Color.GRAY));
      }
      scrollView.addView(infoLayout);
    }
    return scrollView;
  }

  /**
   * Red button of the given size, centred with wide side margins; a null listener makes it dismiss
   * the dialog.
   */
  private Button createRedButton(int width, int height, int textId, View.OnClickListener listener)
  {
    Button button = createButton(ResourceHelper.getDrawableId("gc_billing_red_selector"), textId);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
    params.gravity = Gravity.CENTER_HORIZONTAL;
    params.setMargins(this.sidePadding * 2, this.verticalGap, this.sidePadding * 2, this.sidePadding);
    button.setGravity(Gravity.CENTER);
    button.setLayoutParams(params);
    if (listener == null)
    {
      button.setOnClickListener(new DismissClickListener(this));
    }
    else
    {
      button.setOnClickListener(listener);
    }
    return button;
  }

  /**
   * Builds the discount or promotion text for a consumer code from the session's promotion type
   * and lowest discount. It runs only when there is no lowest discount or its advice price is not
   * "0". Each promotion type selects a template (str1) and its red-highlighted arguments (str2,
   * and str3 for DIS_PRO); unpaid type-"1" discounts show package info instead.
   */
  private LinearLayout buildDiscountLayout(ConsumerCodeInfo paramConsumerCodeInfo)
  {
    LinearLayout localLinearLayout = buildVerticalLayout();
    String str1 = "";
    String str2 = "";
    String str3 = "";
    String str4 = "";
    String str5 = "";
    float f = 0.0F;
    if ((AppUtils.getSession().getLowestDiscount() == null) || (!"0".equals(AppUtils.getSession().getLowestDiscount().getAdvicePrice())))
    {
      PromotionType localPromotionType = AppUtils.getSession().getPromotionType();
      // Pay status "1" is the paid case for type "1" (player) discounts.
      boolean bool = "1".equals(AppUtils.getSession().getPayInfo().getPayStatus());
      if (PromotionType.NONE == localPromotionType)
      {
        // With no promotion, package info is shown only when unpaid and there is either no
        // discount info or this is a renewal.
        if ((!bool) && ((AppUtils.getSession().getDiscountInfo() == null) || ((AppUtils.getSession().getDiscountInfo() != null) && (this.renewing))))
          localLinearLayout.addView(this.paymentDialog.createPackageInfo(true));
      }
      else
      {
        if (PromotionType.DISCOUNT == localPromotionType)
        {
          String localObject = AppUtils.getSession().getLowestDiscount().getDiscountInfo().getDiscountType();
          // An unpaid type-"1" discount returns early with package info, skipping the reset at the
          // end, so the session's lowest discount and promotion type stay set.
          if (("1".equals(localObject)) && (!bool))
          {
            localLinearLayout.addView(this.paymentDialog.createPackageInfo(true));
            return localLinearLayout;
          }
          if ("1".equals(localObject))
          {
            str1 = ResourceHelper.getString("gc_discount_player") + ResourceHelper.getString("gc_discount_info");
            str2 = "<font color='#E00808'>" + ResourceHelper.getString("gc_discount_player_tip_1") + "</font>";
          }
          else if ("2".equals(localObject))
          {
            str1 = ResourceHelper.getString("gc_discount_level") + ResourceHelper.getString("gc_discount_info");
            // Level and VIP discounts highlight the discount period as their argument.
            str2 = "<font color='#E00808'>" + AppUtils.getSession().getLowestDiscount().getDiscountInfo().getDiscountPeriod() + "</font>";
          }
          else if ("3".equals(localObject))
          {
            str1 = ResourceHelper.getString("gc_discount_vip") + ResourceHelper.getString("gc_discount_info");
            str2 = "<font color='#E00808'>" + AppUtils.getSession().getLowestDiscount().getDiscountInfo().getDiscountPeriod() + "</font>";
          }
        }
        else if (PromotionType.PROMOTION == localPromotionType)
        {
          str1 = ResourceHelper.getString("gc_discount_promotion");
          str2 = "<font color='#E00808'>" + AppUtils.getSession().getLowestDiscount().getPromotionInfo().getPromotionName() + "</font>";
          // When the promotion has no name, a generic promotion tip is highlighted instead.
          if (AppUtils.getSession().getLowestDiscount().getPromotionInfo().getPromotionName() == null)
            str2 = "<font color='#E00808'>" + ResourceHelper.getString("gc_discount_promotion_tip") + "</font>";
        }
        else if (PromotionType.DIS_PRO == localPromotionType)
        {
          // Both a promotion and a discount apply: str3 holds the promotion name, or the generic
          // tip, and str2 the discount period.
          str3 = "<font color='#E00808'>" + AppUtils.getSession().getLowestDiscount().getPromotionInfo().getPromotionName() + "</font>";
          if (AppUtils.getSession().getLowestDiscount().getPromotionInfo().getPromotionName() == null)
            str3 = "<font color='#E00808'>" + ResourceHelper.getString("gc_discount_promotion_tip") + "</font>";
          str2 = "<font color='#E00808'>" + AppUtils.getSession().getLowestDiscount().getDiscountInfo().getDiscountPeriod() + "</font>";
          String localObject = AppUtils.getSession().getLowestDiscount().getDiscountInfo().getDiscountType();
          if ("1".equals(localObject))
          {
            if (bool)
            {
              str1 = ResourceHelper.getString("gc_discount_player") + ResourceHelper.getString("gc_discount_activity");
              str2 = "<font color='#E00808'>" + ResourceHelper.getString("gc_discount_player_tip_1") + "</font>";
            }
            else
            {
              localLinearLayout.addView(this.paymentDialog.createPackageInfo(true));
            }
          }
          else if ("2".equals(localObject))
          {
            str1 = ResourceHelper.getString("gc_discount_level") + ResourceHelper.getString("gc_discount_activity");
          }
          else if ("3".equals(localObject))
          {
            str1 = ResourceHelper.getString("gc_discount_vip") + ResourceHelper.getString("gc_discount_activity");
          }
        }
        // Normalises the advice price and derives two values from it. For example, advice "80.0"
        // trims to "80"; with a price of 100, str5 = 80 * 10 / 100 = 8.0, which trims to "8", and
        // f = 80 / 100 = 0.8.
        if (!TextUtils.isEmpty(AppUtils.getSession().getLowestDiscount().getAdvicePrice()))
        {
          str4 = AppUtils.getSession().getLowestDiscount().getAdvicePrice();
          // drop a fraction that is all zeros
          if ((str4.indexOf(".") > 0) && (Integer.parseInt(str4.substring(str4.indexOf(".") + 1)) == 0))
            str4 = str4.substring(0, str4.indexOf("."));
          str5 = new StringBuilder().append(Float.valueOf(str4).floatValue() * 10.0F / paramConsumerCodeInfo.getPrice()).toString();
          if ((str5.indexOf(".") > 0) && (Integer.parseInt(str5.substring(str5.indexOf(".") + 1)) == 0))
            str5 = str5.substring(0, str5.indexOf("."));
          f = Float.valueOf(str4).floatValue() / 100.0F;
        }
        // The DIS_PRO template also takes the promotion name, so it gets five arguments; the
        // others get four in the order highlight, str5, f, advice price.
        if (!TextUtils.isEmpty(str3))
        {
          str1 = CommonUtils.format(str1, new String[] { str2, str3, str5, f + "", str4 });
          TextView localTextView2 = createTextView(Html.fromHtml(str1), 16, this.verticalGap);
          localLinearLayout.addView(localTextView2);
        }
        else
        {
          str1 = CommonUtils.format(str1, new String[] { str2, str5, f + "", str4 });
          TextView localTextView1 = createTextView(Html.fromHtml(str1), 16, this.verticalGap);
          localLinearLayout.addView(localTextView1);
        }
        // The discount is consumed once displayed: the next build finds no lowest discount and
        // promotion type NONE until a new query stores them again.
        AppUtils.getSession().setLowestDiscount(null);
        AppUtils.getSession().setPromotionType(PromotionType.NONE);
      }
    }
    return localLinearLayout;
  }

  /**
   * Static forwarders that take the dialog explicitly and call its package-private methods.
   */
  static LinearLayout accessReplaceContent(GameBillingDialog dialog, View view)
  {
    return dialog.replaceContentView(view);
  }

  static String accessCombineKey(GameBillingDialog dialog, String index, String status)
  {
    return dialog.combineKey(index, status);
  }

  static void accessSendOrder(GameBillingDialog dialog, String paramString1, String paramString2, String paramString3)
  {
    dialog.sendOrder(paramString1, paramString2, paramString3);
  }

  static void accessCancelTimers(GameBillingDialog dialog, boolean verifyCodeTimer)
  {
    dialog.cancelTimers(verifyCodeTimer);
  }

  static boolean accessApplyDiscountData(GameBillingDialog dialog, Object response)
  {
    return dialog.applyDiscountData(response);
  }

  /**
   * True only for a non-empty id other than "0"; null counts as empty.
   */
  private boolean isValidDiscount(String id)
  {
    return (!TextUtils.isEmpty(id)) && (!"0".equals(id));
  }

  /**
   * Joins with a pipe; for example, ("001", "1") gives "001|1".
   */
  String combineKey(String index, String status)
  {
    return index + "|" + status;
  }

  /**
   * Greys out and relabels the button, disables the cancel control except on page 13, and starts a
   * fresh HandlingTimer of 4000 ms with 1000 ms ticks for the button.
   */
  private void disableButtonWithCountdown(Button button)
  {
    button.setEnabled(false);
    button.setBackgroundResource(ResourceHelper.getDrawableId("gc_billing_unenabled"));
    if (this.pageType != 13)
    {
      this.cancelView.setEnabled(false);
      this.cancelView.setImageResource(ResourceHelper.getDrawableId("gc_billing_cancel_unenabled"));
    }
    button.setText(ResourceHelper.getString("gc_billing_dialog_handling"));
    // Cancelling first stops a previous countdown from running alongside the new one on the same
    // button.
    cancelTimers(false);
    this.buttonTimer = null;
    this.buttonTimer = new HandlingTimer(this, 4000L, 1000L, button);
    this.buttonTimer.start();
  }

  /**
   * Order submission: counts the attempt, starts the handling countdown and calls
   * BuyInfo.submitVerification with no phone or code; the callback keeps the request key, URL and
   * consumer code.
   */
  void sendOrder(String paramString1, String paramString2, String paramString3)
  {
    this.retryCount = (1 + this.retryCount);
    setSubmitting(false);
    CmwapBillingCallback localCmwapBillingCallback = new CmwapBillingCallback(this, paramString3, paramString1, paramString2);
    BuyInfo.submitVerification(paramString1, paramString2, null, null, localCmwapBillingCallback);
  }

  /**
   * true is used when a verification code is requested: purchase and cancel are disabled and the
   * 60 s sms timer runs. false starts only the 4 s handling countdown through
   * disableButtonWithCountdown.
   */
  private void setSubmitting(boolean requestingCode)
  {
    if (requestingCode)
    {
      this.purchaseButton.setEnabled(false);
      this.purchaseButton.setBackgroundResource(ResourceHelper.getDrawableId("gc_billing_unenabled"));
      this.cancelView.setEnabled(false);
      this.cancelView.setImageResource(ResourceHelper.getDrawableId("gc_billing_cancel_unenabled"));
      if (this.smsTimer != null)
      {
        this.smsTimer.start();
      }
      else
      {
        this.smsTimer = new VerifyCodeTimer(this, 60000L, 1000L);
        this.smsTimer.start();
      }
    }
    else
    {
      disableButtonWithCountdown(this.purchaseButton);
    }
  }

  /**
   * Order info for modes 0 and 1; the instruction line is the sms_9 text for mode 1 and the sms_8
   * text otherwise, followed by tips 2 to 4 when non-empty.
   */
  private ScrollView buildInfoView()
  {
    ScrollView scrollView = new ScrollView(this.context);
    LinearLayout infoLayout = new LinearLayout(this.context);
    infoLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
    infoLayout.setOrientation(LinearLayout.VERTICAL);
    infoLayout.setGravity(Gravity.TOP);
    String discountType = "";
    if ((this.renewing) && (AppUtils.isLoggedIn()) && (AppUtils.getSession().getDiscountInfo() != null))
      discountType = AppUtils.getSession().getDiscountInfo().getDiscountType();
    String text = CommonUtils.format(ResourceHelper.getString("gc_billing_info_sms_1"), new String[] { discountType });
    infoLayout.addView(createTextView(text));
    ConsumerCodeInfo codeInfo = findBillingInfo(this.billingIndex);
    if (codeInfo == null)
    {
      dismiss();
      scrollView = null;
    }
    else
    {
      String consumerName = codeInfo.getConsumerName();
      text = CommonUtils.format(ResourceHelper.getString("gc_billing_info_sms_6"), new String[] { consumerName });
      infoLayout.addView(createTextView(text, 25, this.sidePadding, this.margin, false, accentColor));
      infoLayout.addView(buildPriceRow(codeInfo));
      if (AppUtils.getSession().getPayInfo() != null)
        infoLayout.addView(buildDiscountLayout(codeInfo));
      else
        infoLayout.addView(createTextView(ResourceHelper.getString("gc_discount_tip")));
      if ((AppUtils.getSession().getDiscountInfo() != null) && (!this.renewing))
        infoLayout.addView(this.paymentDialog.createPackageInfo(false));
      if (this.billingMode == 1)
        infoLayout.addView(createTextView(ResourceHelper.getString("gc_billing_info_sms_9")));
      else
        infoLayout.addView(createTextView(ResourceHelper.getString("gc_billing_info_sms_8")));
      String tip = AppUtils.getSession().getTips().getTip2();
      if (!TextUtils.isEmpty(tip))
      {
        text = CommonUtils.format(ResourceHelper.getString("gc_billing_info_sms_2"), new String[] { tip });
        infoLayout.addView(createTextView(text, 16, this.sidePadding, this.margin, false, Color.GRAY));
      }
      tip = AppUtils.getSession().getTips().getTip3();
      if (!TextUtils.isEmpty(tip))
      {
        text = CommonUtils.format(ResourceHelper.getString("gc_billing_info_sms_3"), new String[] { tip });
        infoLayout.addView(createTextView(text, 16, this.sidePadding, this.padding, false, Color.GRAY));
      }
      tip = AppUtils.getSession().getTips().getTip4();
      if (!TextUtils.isEmpty(tip))
      {
        text = CommonUtils.format(ResourceHelper.getString("gc_billing_info_sms_4"), new String[] { tip });
        infoLayout.addView(createTextView(text, 16, this.sidePadding, this.padding, false, Color.GRAY));
      }
      scrollView.addView(infoLayout);
    }
    return scrollView;
  }

  /**
   * Stores a LowestDiscountResponse in the session and sets the promotion type from which ids are
   * valid: both give DIS_PRO, only the discount id gives DISCOUNT, only the promotion id gives
   * PROMOTION, and neither gives NONE. For example, discountId "12" with promotionId "0" gives
   * DISCOUNT. Returns true only when the response was stored.
   */
  boolean applyDiscountData(Object response)
  {
    boolean applied = false;
    if ((response instanceof LowestDiscountResponse))
    {
      LowestDiscountResponse discount = (LowestDiscountResponse)response;
      if ((AppUtils.getSession() != null) && (discount != null))
      {
        String discountId = discount.getDiscountId();
        String promotionId = discount.getPromotionId();
        AppUtils.getSession().setLowestDiscount(discount);
        if ((isValidDiscount(discountId)) && (isValidDiscount(promotionId)))
          AppUtils.getSession().setPromotionType(PromotionType.DIS_PRO);
        else if ((isValidDiscount(discountId)) && (!isValidDiscount(promotionId)))
          AppUtils.getSession().setPromotionType(PromotionType.DISCOUNT);
        else if ((!isValidDiscount(discountId)) && (isValidDiscount(promotionId)))
          AppUtils.getSession().setPromotionType(PromotionType.PROMOTION);
        else
          AppUtils.getSession().setPromotionType(PromotionType.NONE);
        applied = true;
      }
    }
    return applied;
  }

  /**
   * The flag selects one timer: true cancels the sms timer and false cancels the button timer.
   */
  void cancelTimers(boolean verifyCodeTimer)
  {
    if ((verifyCodeTimer) && (this.smsTimer != null))
      this.smsTimer.cancel();
    if ((!verifyCodeTimer) && (this.buttonTimer != null))
      this.buttonTimer.cancel();
  }

  /**
   * Puts a content view into the tab layout and re-enables the cancel control that the timers
   * disabled. In landscape it replaces the row's child at index 1, next to the tabs; otherwise it
   * replaces tabPage's child at index 2, after the close bar and tabs. Returns tabPage.
   */
  LinearLayout replaceContentView(View view)
  {
    if (this.cancelView != null)
    {
      this.cancelView.setEnabled(true);
      this.cancelView.setImageResource(ResourceHelper.getDrawableId("gc_billing_cancel_selector"));
    }
    LinearLayout page;
    if ((this.rowLayout != null) && (this.tabPage != null))
    {
      // Removing before adding keeps a single content child however often tabs are switched.
      if (this.rowLayout.getChildAt(1) != null)
        this.rowLayout.removeViewAt(1);
      this.rowLayout.addView(view);
      page = this.tabPage;
    }
    else
    {
      if ((this.tabPage != null) && (this.tabPage.getChildAt(2) != null))
        this.tabPage.removeViewAt(2);
      this.tabPage.addView(view);
      page = this.tabPage;
    }
    return page;
  }

  /**
   * Two equal-weight cells: a green cancel button with a CloseCallbackClickListener and a red
   * reject button with a MoreGamesClickListener.
   */
  private LinearLayout buildActionButtons()
  {
    LinearLayout buttonBar = new LinearLayout(this.context);
    LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(-1, -2);
    if (this.landscape)
      barParams.setMargins(this.margin, this.verticalGap, this.margin, this.verticalGap * 2);
    else
      barParams.setMargins(this.margin, this.sidePadding, this.margin, this.sidePadding);
    barParams.gravity = Gravity.CENTER_HORIZONTAL;
    buttonBar.setLayoutParams(barParams);
    LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(-2, -2);
    cellParams.weight = 1.0F;
    LinearLayout cancelCell = new LinearLayout(this.context);
    cancelCell.setOrientation(LinearLayout.VERTICAL);
    cancelCell.setGravity(Gravity.CENTER_HORIZONTAL);
    cancelCell.setLayoutParams(cellParams);
    Button cancelButton = createButton(ResourceHelper.getDrawableId("gc_billing_green_selector"), ResourceHelper.getStringId("gc_billing_dialog_cancel"));
    cancelButton.setOnClickListener(new CloseCallbackClickListener(this));
    cancelCell.addView(cancelButton);
    LinearLayout rejectCell = new LinearLayout(this.context);
    rejectCell.setOrientation(LinearLayout.VERTICAL);
    rejectCell.setGravity(Gravity.CENTER_HORIZONTAL);
    rejectCell.setLayoutParams(cellParams);
    Button rejectButton = createButton(ResourceHelper.getDrawableId("gc_billing_red_selector"), ResourceHelper.getStringId("gc_billing_dialog_reject"));
    rejectButton.setOnClickListener(new MoreGamesClickListener(this));
    rejectCell.addView(rejectButton);
    buttonBar.addView(cancelCell);
    buttonBar.addView(rejectCell);
    return buttonBar;
  }

  /**
   * Exit page: in simple mode the compact page is used instead; otherwise pageType 8 with a row of
   * game icons or the logo, a more-games bar and a red exit button.
   */
  public LinearLayout buildExitPage()
  {
    View gamesView = null;
    LinearLayout page;
    if (AppUtils.isSimpleMode())
    {
      page = buildCompactPage();
    }
    else
    {
      this.pageType = 8;
      page = createContainer();
      LinearLayout gamesRow = new LinearLayout(this.context);
      LinearLayout.LayoutParams gamesRowParams = new LinearLayout.LayoutParams(-2, -2);
      gamesRowParams.setMargins(0, this.verticalGap, 0, this.verticalGap);
      gamesRow.setLayoutParams(gamesRowParams);
      gamesRow.setOrientation(LinearLayout.HORIZONTAL);
      gamesRow.setGravity(Gravity.CENTER);
      this.gameIcons = AppUtils.getSession().getIconLoader().loadGameIcons();
      this.gameBitmaps.clear();
      // When icons exist but game_ids is empty, gamesView stays null and the row holds only the
      // more-games bar.
      if ((this.gameIcons != null) && (this.gameIcons.size() > 0))
      {
        String gameIds = AppUtils.getConfig("game_ids");
        if (!TextUtils.isEmpty(gameIds))
        {
          // For each id in game_ids, split on "_", the first icon whose key equals it is appended,
          // so gameBitmaps follows the configured order; ids without an icon are skipped and a
          // repeated id adds its bitmap again. For example, "a_b" with icons keyed b and a gives
          // [a, b].
          String[] ids = gameIds.split("_");
          for (int i = 0; i < ids.length; i++)
          {
            for (Map.Entry entry : (Set<Map.Entry>)this.gameIcons.entrySet())
            {
              if (((String)entry.getKey()).equals(ids[i]))
              {
                this.gameBitmaps.add((Bitmap)entry.getValue());
                break;
              }
            }
          }
          gamesView = buildGameGrid(false);
        }
      }
      else
      {
        // With no icons the logo bar takes the place of the grid, with matching margins.
        gamesView = createLogoBar();
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(-1, -2);
        logoParams.setMargins(this.sidePadding, this.verticalGap, 0, this.verticalGap);
        gamesView.setLayoutParams(logoParams);
      }
      if (gamesView != null)
        gamesRow.addView(gamesView);
      gamesRow.addView(createMoreGamesBar());
      page.addView(buildCloseBar());
      page.addView(gamesRow);
      page.addView(buildExitButton());
    }
    return page;
  }

  /**
   * The red exit button gets a null listener, so clicking it dismisses the dialog.
   */
  private Button buildExitButton()
  {
    return createRedButton(this.wideButtonWidth, this.buttonHeight, ResourceHelper.getStringId("gc_billing_dialog_exit"), null);
  }

  /**
   * Stores the new row in rowLayout, which replaceContentView then uses to choose the landscape
   * path.
   */
  private LinearLayout buildRowLayout()
  {
    this.rowLayout = new LinearLayout(this.context);
    this.rowLayout.removeAllViews();
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
    this.rowLayout.setLayoutParams(params);
    this.rowLayout.setOrientation(LinearLayout.HORIZONTAL);
    this.rowLayout.setPadding(0, 0, 0, 0);
    return this.rowLayout;
  }

  /**
   * Compact exit page (pageType 7): logo, an optional game grid and the exit button; in simple
   * mode an exit tip replaces the more-games bar.
   */
  public LinearLayout buildCompactPage()
  {
    this.pageType = 7;
    LinearLayout page = createContainer();
    page.addView(buildCloseBar());
    page.addView(createLogoBar());
    this.gameIcons = AppUtils.getSession().getIconLoader().loadGameIcons();
    this.gameBitmaps.clear();
    if ((this.gameIcons != null) && (this.gameIcons.size() > 0))
    {
      String gameIds = AppUtils.getConfig("game_ids");
      if (!TextUtils.isEmpty(gameIds))
      {
        String[] ids = gameIds.split("_");
        for (int i = 0; i < ids.length; i++)
        {
          for (Map.Entry entry : (Set<Map.Entry>)this.gameIcons.entrySet())
          {
            if (((String)entry.getKey()).equals(ids[i]))
            {
              this.gameBitmaps.add((Bitmap)entry.getValue());
              break;
            }
          }
        }
        page.addView(buildGameGrid(true));
      }
    }
    // The exit-tip text is shown in simple mode, and the more-games bar otherwise.
    if (AppUtils.isSimpleMode())
      page.addView(createTextView(ResourceHelper.getString("gc_billing_exit_tip"), 25, this.sidePadding, this.margin, true, Color.BLACK));
    else
      page.addView(createMoreGamesBar());
    page.addView(buildExitButton());
    return page;
  }

  /**
   * Simple-mode main page (pageType 5): games grid or logo, more-games bar, requirement text, and
   * cancel and reject buttons.
   */
  public LinearLayout buildGamePage()
  {
    this.pageType = 5;
    LinearLayout page = createContainer();
    page.addView(buildCloseBar());
    this.gameIcons = AppUtils.getSession().getIconLoader().loadGameIcons();
    this.gameBitmaps.clear();
    if ((this.gameIcons != null) && (this.gameIcons.size() > 0))
    {
      String gameIds = AppUtils.getConfig("game_ids");
      if (!TextUtils.isEmpty(gameIds))
      {
        String[] ids = gameIds.split("_");
        for (int i = 0; i < ids.length; i++)
        {
          for (Map.Entry entry : (Set<Map.Entry>)this.gameIcons.entrySet())
          {
            if (((String)entry.getKey()).equals(ids[i]))
            {
              this.gameBitmaps.add((Bitmap)entry.getValue());
              break;
            }
          }
        }
        page.addView(buildGameGrid(true));
      }
      else
      {
        page.addView(createLogoBar());
      }
    }
    else
    {
      page.addView(createLogoBar());
    }
    page.addView(createMoreGamesBar());
    page.addView(createTextView(ResourceHelper.getString("gc_billing_require"), 18, this.sidePadding, this.margin, true, Color.BLACK));
    page.addView(buildActionButtons());
    return page;
  }

  /**
   * Grid of gameBitmaps with at most 4 columns, sized to exactly fit them: for example, 6 bitmaps
   * with items 84 wide give 4 columns, 336 wide, over two rows. ownRow false adds a left margin to
   * space the grid from the neighbour on its row.
   */
  private GridView buildGameGrid(boolean ownRow)
  {
    GridView grid = new GridView(this.context);
    gridAdapter = new GridAdapter(this.context, this.gridItemWidth);
    gridAdapter.setItems(this.gameBitmaps);
    // With no bitmaps the count is 0, giving zero columns and zero width.
    int count = gridAdapter.getCount();
    LinearLayout.LayoutParams params;
    if (count <= 4)
    {
      params = new LinearLayout.LayoutParams(this.gridItemWidth * count, -2);
      grid.setNumColumns(count);
    }
    else
    {
      params = new LinearLayout.LayoutParams(this.gridItemWidth * 4, -2);
      grid.setNumColumns(4);
    }
    params.gravity = Gravity.CENTER_HORIZONTAL;
    if (!ownRow)
      params.setMargins(this.sidePadding, this.verticalGap, 0, 0);
    else
      params.setMargins(0, this.verticalGap, 0, 0);
    grid.setGravity(Gravity.CENTER_HORIZONTAL);
    grid.setLayoutParams(params);
    grid.setAdapter(gridAdapter);
    grid.setOnItemClickListener(new ItemClickListener(this));
    return grid;
  }

  /**
   * Main page: simple mode uses buildGamePage; otherwise pageType 6 with a games row beside the
   * more-games bar, the requirement text and the action buttons.
   */
  public LinearLayout buildMainPage()
  {
    LinearLayout page;
    if (AppUtils.isSimpleMode())
    {
      page = buildGamePage();
    }
    else
    {
      this.pageType = 6;
      page = createContainer();
      LinearLayout gamesRow = new LinearLayout(this.context);
      LinearLayout.LayoutParams gamesRowParams = new LinearLayout.LayoutParams(-2, -2);
      gamesRowParams.setMargins(this.verticalGap * 2, this.verticalGap, this.verticalGap * 2, 0);
      gamesRow.setLayoutParams(gamesRowParams);
      gamesRow.setOrientation(LinearLayout.HORIZONTAL);
      gamesRow.setGravity(Gravity.CENTER);
      this.gameIcons = AppUtils.getSession().getIconLoader().loadGameIcons();
      this.gameBitmaps.clear();
      View gamesView;
      if ((this.gameIcons != null) && (this.gameIcons.size() > 0))
      {
        String gameIds = AppUtils.getConfig("game_ids");
        if (!TextUtils.isEmpty(gameIds))
        {
          String[] ids = gameIds.split("_");
          for (int i = 0; i < ids.length; i++)
          {
            for (Map.Entry entry : (Set<Map.Entry>)this.gameIcons.entrySet())
            {
              if (((String)entry.getKey()).equals(ids[i]))
              {
                this.gameBitmaps.add((Bitmap)entry.getValue());
                break;
              }
            }
          }
          gamesView = buildGameGrid(false);
        }
        else
        {
          gamesView = createLogoBar();
          LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(-2, -2);
          logoParams.setMargins(this.sidePadding, this.verticalGap, 0, 0);
          gamesView.setLayoutParams(logoParams);
        }
      }
      else
      {
        gamesView = createLogoBar();
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(-2, -2);
        logoParams.setMargins(this.sidePadding, this.verticalGap, 0, 0);
        gamesView.setLayoutParams(logoParams);
      }
      gamesRow.addView(gamesView);
      gamesRow.addView(createMoreGamesBar());
      page.addView(buildCloseBar());
      page.addView(gamesRow);
      page.addView(createTextView(ResourceHelper.getString("gc_billing_require"), 18, this.sidePadding, this.margin, true, Color.BLACK));
      page.addView(buildActionButtons());
    }
    return page;
  }

  // the order SMS: game key, "0", channel info, consumer code; keys starting with 27/28 get the prefix and promotion code
  private String buildOrderString(String paramString)
  {
    int i = 0;
    String str1 = AppUtils.getSession().getGame().getGameKey();
    String str2 = "28";
    // The key must be longer than two characters, because its first two characters are compared
    // with "27" and "28"; otherwise a RuntimeException is thrown.
    if ((TextUtils.isEmpty(str1)) || (str1.length() <= str2.length()))
      throw new RuntimeException("This game is illegal, please confirm that it did not been cracked.");
    String str3 = str1.substring(0, str2.length());
    if (("27".equals(str3)) || ("28".equals(str3)))
      i = 1;
    // Base text with single spaces: game key, "0", then the channel info.
    String str7 = str1 + " " + "0" + " " + AppUtils.getChannelInfo(true);
    ConsumerCodeInfo localConsumerCodeInfo = findBillingInfo(paramString);
    String str4;
    if (localConsumerCodeInfo != null)
      str4 = localConsumerCodeInfo.getConsumerCode();
    else
      str4 = "";
    if (!TextUtils.isEmpty(str4))
      str7 = str7 + " " + str4;
    // For keys starting with 27 or 28, the first two characters are rewritten from whether a
    // consumer code was found. For example, key "27ABC" with code "X001" gives "28ABC 0 <channel>
    // X001", then the promotion code if non-empty; with no code the text starts with "27".
    if (i != 0)
    {
      String str6;
      if (!TextUtils.isEmpty(str4))
      {
        str6 = AppUtils.getPromotionCode(str4);
        str7 = "28" + str7.substring(2);
      }
      else
      {
        str6 = AppUtils.getPromotionCode(null);
        str7 = "27" + str7.substring(2);
      }
      if (!TextUtils.isEmpty(str6))
        str7 = str7 + " " + str6;
    }
    return str7;
  }

  // a billing index matches the last three characters of a consumer code
  private ConsumerCodeInfo findBillingInfo(String paramString)
  {
    if (!TextUtils.isEmpty(paramString))
    {
      Iterator localIterator = AppUtils.getSession().getConsumerCodes().iterator();
      while (localIterator.hasNext())
      {
        ConsumerCodeInfo localObject = (ConsumerCodeInfo)localIterator.next();
        String str = localObject.getConsumerCode();
        // Codes shorter than three characters are skipped so that substring stays in range.
        if ((localObject != null) && (!TextUtils.isEmpty(str)) && (str.length() >= 3) && (paramString.equals(str.substring(str.length() - 3))))
          return localObject;
      }
    }
    return null;
  }

  /**
   * Continues only for a renewal or an index with no paid order; otherwise it shows an
   * already-purchased toast and dismisses. The callback and BillingDialog must exist before
   * initDialog2 builds pages that use them.
   */
  void loadPaymentInfo()
  {
    if ((this.renewing) || (!AppUtils.hasPaidOrder(this.billingIndex)))
    {
      this.callback = new OrderResultCallback(this);
      this.paymentDialog = new BillingDialog(this.context, ResourceHelper.getStyleId("Theme_billing_dialog"), this);
      this.paymentDialog.setOrderCode(this.billingIndex);
      initDialog2();
    }
    else
    {
      CommonUtils.showToast(this.context, ResourceHelper.getStringId("gc_billing_ok_history"));
      dismiss();
    }
  }

  /**
   * Mode -3 submit. Checks run in order: network (reported through callback failure), a validated
   * phone number, and a non-empty code. The request key is server URL, "_", consumer code, and a
   * request already in progress with that key is skipped.
   */
  private void submitVerifyCode()
  {
    if (!CommonUtils.isNetworkAvailable(this.context))
    {
      CommonUtils.showToast(this.context, ResourceHelper.getStringId("gc_billing_check_network"));
      this.callback.onFailure(this.billingIndex);
    }
    else if (TextUtils.isEmpty(this.phoneNumber))
    {
      CommonUtils.showToast(this.context, ResourceHelper.getStringId("gc_billing_no_phone_number"));
    }
    else
    {
      String str1 = this.codeInput.getText().toString();
      if (TextUtils.isEmpty(str1))
      {
        CommonUtils.showToast(this.context, ResourceHelper.getStringId("gc_billing_no_vericode"));
      }
      else
      {
        ConsumerCodeInfo localObject1 = findBillingInfo(this.billingIndex);
        String str2 = getServerUrl();
        String str3;
        if (localObject1 != null)
          str3 = localObject1.getConsumerCode();
        else
          str3 = null;
        String str4 = str2 + "_" + str3;
        if (!AppUtils.isRequesting(str4))
        {
          setSubmitting(false);
          // Sends the phone number together with the code, with a callback that keeps the request
          // key.
          BuyInfo.submitVerification(str2, str3, this.phoneNumber, str1, new OrderCallback(this, str4));
        }
      }
    }
  }

  /**
   * Mode 1 submit: without a network it reports failure; otherwise it builds the same URL and code
   * key as submitVerifyCode and sends the order unless that key is already in progress.
   */
  final void submitOrder()
  {
    if (!CommonUtils.isNetworkAvailable(this.context))
    {
      this.callback.onFailure(this.billingIndex);
    }
    else
    {
      ConsumerCodeInfo localConsumerCodeInfo = findBillingInfo(this.billingIndex);
      String str3 = getServerUrl();
      String str2;
      if (localConsumerCodeInfo != null)
        str2 = localConsumerCodeInfo.getConsumerCode();
      else
        str2 = null;
      String str1 = str3 + "_" + str2;
      if (!AppUtils.isRequesting(str1))
        sendOrder(str3, str2, str1);
    }
  }

  /**
   * Mode 2: validates the number, stores it in phoneNumber, starts the 60 s lock and requests a
   * verification code by submitting the number with a null code. An empty or invalid number only
   * shows a toast.
   */
  private void submitPhoneNumber()
  {
    if ((this.phoneInput != null) && (!TextUtils.isEmpty(this.phoneInput.getText().toString())))
    {
      String str = this.phoneInput.getText().toString();
      if (!CommonUtils.isChinaMobile(str))
      {
        CommonUtils.showToast(this.context, ResourceHelper.getStringId("gc_billing_invalid_china_mobile_card"));
      }
      else if (!CommonUtils.isNetworkAvailable(this.context))
      {
        this.callback.onFailure(this.billingIndex);
      }
      else
      {
        // Stored only after validation, so submitVerifyCode and later rebuilds use a number that
        // passed the check.
        this.phoneNumber = str;
        ConsumerCodeInfo localConsumerCodeInfo = findBillingInfo(this.billingIndex);
        String str2;
        if (localConsumerCodeInfo != null)
          str2 = localConsumerCodeInfo.getConsumerCode();
        else
          str2 = null;
        setSubmitting(true);
        String str3 = getServerUrl();
        String str4 = this.phoneInput.getText().toString();
        VerifyCodeCallback localVerifyCodeCallback = new VerifyCodeCallback(this);
        BuyInfo.submitVerification(str3, str2, str4, null, localVerifyCodeCallback);
      }
    }
    else
    {
      CommonUtils.showToast(this.context, ResourceHelper.getStringId("gc_billing_no_phone_number"));
    }
  }

  /**
   * Any mode other than -3, 0, 1 or 2 does nothing.
   */
  final void performAction()
  {
    switch (this.billingMode)
    {
    case -3:
      submitVerifyCode();
      break;
    case 0:
      startPayment();
      break;
    case 1:
      submitOrder();
      break;
    case 2:
      submitPhoneNumber();
      break;
    default:
      break;
    }
  }

  // the server URL is used without the explicit 8080 port
  private String getServerUrl()
  {
    String url = AppUtils.getSession().getGame().getServerUrl();
    // replace rewrites every occurrence of the host-and-port text, not only the first one.
    if (url.contains("sag.cmgame.com:8080"))
      url = url.replace("sag.cmgame.com:8080", "sag.cmgame.com");
    return url;
  }

  /**
   * Empties gameIcons and gameBitmaps, then requests a collection with System.gc().
   */
  final void recycleBitmaps()
  {
    if (this.gameIcons != null)
    {
      for (Map.Entry entry : (Set<Map.Entry>)this.gameIcons.entrySet())
      {
        if (entry.getValue() != null)
        {
          Bitmap bitmap = (Bitmap)entry.getValue();
          if ((bitmap != null) && (!bitmap.isRecycled())) {}
        }
      }
      this.gameIcons.clear();
    }
    if (this.gameBitmaps != null)
    {
      for (int i = 0; i < this.gameBitmaps.size(); i++)
      {
        Bitmap bitmap = (Bitmap)this.gameBitmaps.get(i);
        if ((bitmap != null) && (!bitmap.isRecycled())) {}
      }
      this.gameBitmaps.clear();
    }
    System.gc();
  }

  /**
   * Sets the mode without rebuilding; updateContentView or performAction uses it on their next
   * call.
   */
  public void setBillingMode(int mode)
  {
    this.billingMode = mode;
  }

  /**
   * Shows the login form in place of any billing page.
   */
  public void showLogin(Context context)
  {
    this.context = context;
    setContentView(buildLoginLayout());
  }

  /**
   * Mode 0 on a non-mobile network, or mode 2, becomes mode 1 when AppUtils.isCmwap() holds and
   * mode 2 otherwise; a wap network then forces mode 2. For example, mode 0 on Wi-Fi with neither
   * check true ends as mode 2. An index with no consumer code dismisses the dialog and throws.
   */
  public void showBilling(Context context, int mode, boolean renew, String index)
  {
    this.context = context;
    this.billingMode = mode;
    if (((this.billingMode == 0) && (!NetworkUtil.isMobileNetwork(context))) || (this.billingMode == 2))
    {
      if (AppUtils.isCmwap())
        setBillingMode(1);
      else
        setBillingMode(2);
    }
    if (CommonUtils.isWapNetwork(this.context))
      setBillingMode(2);
    this.renewing = renew;
    this.billingIndex = index;
    ConsumerCodeInfo codeInfo = findBillingInfo(this.billingIndex);
    if (codeInfo == null)
    {
      dismiss();
      throw new RuntimeException("Cannot find billing information for billing index: " + this.billingIndex);
    }
    loadPaymentInfo();
  }

  /**
   * Landscape shows the exit page and portrait the compact page; the host is only stored here.
   */
  public void showWithHost(Context context, BillingHost billingHost)
  {
    this.context = context;
    this.host = billingHost;
    LinearLayout page;
    if (this.landscape)
      page = buildExitPage();
    else
      page = buildCompactPage();
    setContentView(page);
  }

  /**
   * Takes effect at the next buildTabLayout, which passes it to selectTab.
   */
  public void setSelectedTab(int tab)
  {
    this.selectedTab = tab;
  }

  /**
   * When a session and network exist, mode 0 records the consumer code as the game's billing code
   * and a discount query starts. updateContentView runs right away in every case, without waiting
   * for the query result.
   */
  final void initDialog2()
  {
    if ((AppUtils.getSession() != null) && (CommonUtils.isNetworkAvailable(this.context)))
    {
      ConsumerCodeInfo codeInfo = findBillingInfo(this.billingIndex);
      // Assumes a match, which showBilling has already checked before this runs.
      String consumerCode = codeInfo.getConsumerCode();
      if (this.billingMode == 0)
        AppUtils.getSession().getGame().setBillingCode(consumerCode);
      AppUtils.getSession().queryDiscount(consumerCode, new QueryResultCallback(this));
    }
    updateContentView();
  }

  /**
   * Chooses the page: -3 gives the verify page; 0 and 1 the info page; 2 the phone page; landscape
   * gives the side variants. Modes 0 to 2 show the tab layout instead when the session has
   * discount info and this is not a renewal. Other modes leave the content unchanged.
   */
  final void updateContentView()
  {
    LinearLayout page = null;
    switch (this.billingMode)
    {
    case -3:
      if (this.landscape)
        page = buildVerifySidePage();
      else
        page = buildVerifyPage();
      break;
    case 0:
    case 1:
      if ((AppUtils.getSession().getDiscountInfo() != null) && (!this.renewing))
        page = buildTabLayout();
      else if (this.landscape)
        page = buildInfoSidePage();
      else
        page = buildInfoPage();
      break;
    case 2:
      if ((AppUtils.getSession().getDiscountInfo() != null) && (!this.renewing))
        page = buildTabLayout();
      else if (this.landscape)
        page = buildPhoneSidePage();
      else
        page = buildPhonePage();
      break;
    default:
      break;
    }
    if (page != null)
      setContentView(page);
  }

  /**
   * Marks the order as paid. With a PROMOTION or DIS_PRO type it queries the discount again;
   * otherwise it installs a local type-"1" discount priced at 8/10 of the consumer price and
   * rebuilds the page.
   */
  public void applyDiscount()
  {
    AppUtils.getSession().getPayInfo().setPayStatus("1");
    if ((PromotionType.NONE != AppUtils.getSession().getPromotionType()) && (PromotionType.DISCOUNT != AppUtils.getSession().getPromotionType()))
    {
      String localObject1 = "";
      ConsumerCodeInfo localObject2 = findBillingInfo(this.billingIndex);
      if (localObject2 != null)
        localObject1 = localObject2.getConsumerCode();
      VerifyCallback localVerifyCallback = new VerifyCallback(this);
      AppUtils.getSession().queryDiscount(localObject1, localVerifyCallback);
    }
    else
    {
      AppUtils.getSession().setPromotionType(PromotionType.DISCOUNT);
      DiscountInfo localDiscountInfo = new DiscountInfo();
      localDiscountInfo.setDiscountType("1");
      localDiscountInfo.setDiscountRate("80");
      localDiscountInfo.setDiscountPeriod("500230544000");
      ConsumerCodeInfo localConsumerCodeInfo = findBillingInfo(this.billingIndex);
      if (AppUtils.getSession().getLowestDiscount() == null)
        AppUtils.getSession().setLowestDiscount(new LowestDiscountResponse());
      // The multiply is done in int before dividing by 10.0: a price of 10 gives 80 / 10.0 = 8.0,
      // stored as "8.0". buildDiscountLayout then shows "8", with str5 = 8 * 10 / 10 = 8 and f =
      // 0.08.
      double d = localConsumerCodeInfo.getPrice() * 8 / 10.0D;
      String str = d + "";
      AppUtils.getSession().getLowestDiscount().setAdvicePrice(str);
      AppUtils.getSession().getLowestDiscount().setDiscountInfo(localDiscountInfo);
      updateContentView();
    }
  }

  /**
   * Casting to int truncates: for example, a height of 90 at scale 1.33 gives 119.7, which becomes
   * 119.
   */
  protected void scaleDimensions()
  {
    float scale = AppUtils.getScale();
    this.wideButtonWidth = (int)(this.wideButtonWidth * scale);
    this.narrowButtonWidth = (int)(this.narrowButtonWidth * scale);
    this.buttonHeight = (int)(this.buttonHeight * scale);
    this.gridItemWidth = (int)(scale * this.gridItemWidth);
  }
}
