/*
 * Shows a non-cancelable, portrait-locked login dialog that walks the user through email, mobile
 * and OTP steps by swapping child fragments into one container. Each step fragment reports back
 * through the listener interfaces this class implements. The dialog then either moves to the next
 * step or forwards the action to the host's LoginListener, which does the network work.
 * currentStep tracks the last step swapped in, so back navigation and password errors reach it.
 * The password editor is layered over the whole screen and tracked separately for the back key.
 * The starting step comes from the AvailableLoginType passed to newInstance.
 */
package com.belretia.sdk.login;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.belretia.library.R;
import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.classes.CitrusConfig;
import com.belretia.sdk.classes.SendOTPResponse;
import com.belretia.sdk.classes.UpdateMobileResponse;
import com.belretia.sdk.login.fragments.EmailLoginFragment;
import com.belretia.sdk.login.fragments.LoginStep;
import com.belretia.sdk.login.fragments.MobileLoginFragment;
import com.belretia.sdk.login.fragments.MobileOtpFragment;
import com.belretia.sdk.login.fragments.PasswordLoginFragment;
import com.belretia.sdk.response.CitrusError;

public class LoginDialogFragment extends DialogFragment
                                   implements PasswordLoginFragment.PasswordLoginListener, MobileOtpFragment.MobileOtpListener,
                                              EmailLoginFragment.EmailLoginListener, MobileLoginFragment.MobileLoginListener {
  private LoginListener listener = null;

  /**
   * Progress checkboxes, ticked in turn as the email, mobile and OTP steps appear; hidden for
   * password and mobile-OTP login.
   */
  private CheckBox indicatorOne = null, indicatorTwo = null, indicatorThree = null;
  private AppCompatTextView emailText = null, mobileText = null;
  private AppCompatButton editDetailsButton = null;

  private CitrusUser citrusUser = null;
  /**
   * Copied from citrusUser in onCreate; showOtpFragment compares mobileNo to decide whether to
   * reuse the stored user.
   */
  private String mobileNo = null;
  private String emailId = null;
  private AvailableLoginType loginType = null;

  /**
   * Active step that receives back presses and password errors; replaced whenever a step fragment
   * is swapped in.
   */
  private LoginStep currentStep = null;

  private TextView termsText = null;

  /**
   * Orientation saved in onCreate before portrait is forced, and restored in onDetach; -1 equals
   * SCREEN_ORIENTATION_UNSPECIFIED.
   */
  private int savedOrientation = -1;
  /**
   * True while the password overlay is open, so the dialog's back handler closes the overlay
   * instead of the dialog.
   */
  private boolean isDetailsEditorShown = false;

  private PasswordLoginFragment passwordFragment = null;

  /**
   * onCreate reads these back. The type travels as its enum name: LOGIN_WITH_MOTP is stored as
   * "LOGIN_WITH_MOTP" and restored with valueOf.
   */
  public static LoginDialogFragment newInstance(CitrusUser user, AvailableLoginType type) {
    LoginDialogFragment fragment = new LoginDialogFragment();
    Bundle args = new Bundle();
    args.putParcelable("INTENT_EXTRA_CITRUS_USER", user);
    args.putString("INTENT_EXTRA_AVAILABLE_LOGIN_TYPE", type.name());
    fragment.setArguments(args);
    return fragment;
  }

  private void forwardPasswordLogin(String password, PasswordType passwordType) {
    if(listener != null) {
      listener.onPasswordSubmitted(password, passwordType);
    }
  }

  /**
   * Fills the mobile field, ticks the third indicator and swaps in the OTP step. If providedNumber
   * matches the stored number ignoring case, the full stored user is reused. Any other number gets
   * a new CitrusUser built from an empty string and that number.
   */
  private void showOtpFragment(String providedNumber, boolean setNumber) {
    mobileText.setText(providedNumber);

    indicatorThree.setChecked(true);

    final MobileOtpFragment mobileOtpFragment;

    if(providedNumber.equalsIgnoreCase(mobileNo)) {
      mobileOtpFragment = MobileOtpFragment.newInstance(citrusUser, loginType, setNumber);
    } else {
      mobileOtpFragment = MobileOtpFragment.newInstance(new CitrusUser("", providedNumber), loginType, setNumber);
    }

    mobileOtpFragment.setListener(this);

    currentStep = mobileOtpFragment;

    getChildFragmentManager().beginTransaction()
                             .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                             .replace(R.id.container_login_fragments, mobileOtpFragment)
                             .commit();
  }

  /**
   * Colors are strings from CitrusConfig that Color.parseColor must accept, such as "#RRGGBB", or
   * it throws. A null color leaves that part untouched. The status-bar color needs API 21, and
   * setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
   */
  private void applyThemeColors() {

    CitrusConfig config = CitrusConfig.getInstance();

    String primaryColor = config.getColorPrimary();
    String primaryDarkColor = config.getColorPrimaryDark();

    if(getActivity() != null) {

      Activity boundActivity = getActivity();

      ActionBar bar = boundActivity.getActionBar();

      if ((primaryColor != null) && (bar != null)) {
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(primaryColor)));
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        if (primaryDarkColor != null) {
          Window window = boundActivity.getWindow();

          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
          window.setStatusBarColor(Color.parseColor(primaryDarkColor));
        }
      }
    }
  }

  private void hideIndicators() {
    indicatorOne.setVisibility(View.GONE);
    indicatorTwo.setVisibility(View.GONE);
    indicatorThree.setVisibility(View.GONE);
  }

  private void showIndicators() {
    indicatorOne.setVisibility(View.VISIBLE);
    indicatorTwo.setVisibility(View.VISIBLE);
    indicatorThree.setVisibility(View.VISIBLE);
  }

  /**
   * Adds the editor over the whole login screen rather than replacing the current step, and pushes
   * it on the back stack. The flag set here lets onBackPressed remove it again. The current step
   * is then told via onStepActivated.
   */
  private void showPasswordFragment() {
    passwordFragment = PasswordLoginFragment.newInstance();
    passwordFragment.setListener(this);

    isDetailsEditorShown = true;

    FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                                                               .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

    transaction.add(R.id.layout_citrus_login_screen, passwordFragment);
    transaction.addToBackStack(null);
    transaction.commit();

    if(currentStep != null) {
      currentStep.onStepActivated();
    }
  }

  private void showEmailFragment() {
    indicatorOne.setChecked(true);

    EmailLoginFragment emailLoginFragment = EmailLoginFragment.newInstance(citrusUser, loginType);
    emailLoginFragment.setListener(this);

    currentStep = emailLoginFragment;

    getChildFragmentManager().beginTransaction()
                             .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                             .replace(R.id.container_login_fragments, emailLoginFragment)
                             .commit();
  }

  @Override
  public void onBackNavigated() {
    if(currentStep != null) {
      currentStep.handleBack();
    }
  }

  @Override
  public void onSendOtpRequested(CitrusUser user, Callback<SendOTPResponse> callback) {
    if(listener != null) {
      listener.sendOtpToUser(user, callback);
    }
  }

  /**
   * The chosen type is ignored; every selection returns to the email step.
   */
  @Override
  public void onLoginTypeSelected(AvailableLoginType type) {
    showEmailFragment();
  }

  /**
   * Shared error path, also used for failed mobile updates, which are reported as MOTP errors.
   * With no current step the error is dropped.
   */
  public void onPasswordError(PasswordType type, CitrusError error) {
    if (currentStep != null) {
      currentStep.showError(type, error);
    }
  }

  public interface LoginListener {
    void onIdentityEntered(String identityString);
    void onPasswordSubmitted(String password, PasswordType passwordType);

    void onLoginSucceeded(String password, String accessToken);
    void onDismissRequested();
    void sendOtpToUser(CitrusUser user, Callback<SendOTPResponse> callback);

    void onUserConfirmed(CitrusUser citrusUser);
    void updateMobile(String newMobile,Callback<UpdateMobileResponse> callback);
  }

  public void setListener(LoginListener listener) {
    this.listener = listener;
  }

  @Override
  public void onPasswordEntered(String password) {
    forwardPasswordLogin(password, PasswordType.PASSWORD);
  }

  /**
   * The host hears of the login before the dialog closes; dismiss runs even without a listener.
   */
  @Override
  public void onLoginComplete(String username, String accessToken) {
    if(listener != null) {
      listener.onLoginSucceeded(username, accessToken);
    }

    dismiss();
  }

  /**
   * Reads the stored user's number, so citrusUser must be non-null here.
   */
  public void showMobileVerification() {
    indicatorTwo.setChecked(true);

    MobileLoginFragment mobileOtpFragment = MobileLoginFragment.newInstance(citrusUser.getMobileNo());
    mobileOtpFragment.setListener(this);

    currentStep = mobileOtpFragment;

    getChildFragmentManager().beginTransaction()
                             .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                             .replace(R.id.container_login_fragments, mobileOtpFragment)
                             .commit();
  }

  @Override
  public void onUserLoaded(CitrusUser citrusUser, AvailableLoginType loginType) {
    // citrusUser here is the parameter, not the field, so the OTP step opens for the loaded user's
    // number with setNumber false.
    showOtpFragment(citrusUser.getMobileNo(), false);
  }

  /**
   * Does nothing without a listener. On success the OTP step opens for the new number with
   * setNumber true, which builds a fresh user unless the number equals the stored one.
   */
  @Override
  public void onMobileUpdateRequested(String providedNumber) {
    if (listener != null) {
      listener.updateMobile(providedNumber, new Callback<UpdateMobileResponse>() {
        @Override
        public void success(UpdateMobileResponse updateMobileResponse) {
          onMobileUpdated(updateMobileResponse);
        }

        @Override
        public void error(CitrusError error) {
          LoginDialogFragment.this.onPasswordError(PasswordType.MOTP, error);
        }

        public void onMobileUpdated(UpdateMobileResponse response) {
          /* after successfully updating mobile number, ask user for otp */
          showOtpFragment(providedNumber, true);
        }
      });
    }
  }

  /**
   * Confirms the stored user to the host, then opens its OTP step; both are skipped without a
   * listener.
   */
  @Override
  public void onUserVerified() {
    if(listener != null) {
      listener.onUserConfirmed(citrusUser);
      showOtpFragment(citrusUser.getMobileNo(), true);
    }
  }

  @Override
  public void onMotpEntered(String otp) {
    forwardPasswordLogin(otp, PasswordType.MOTP);
  }

  @Override
  public void onOtpResend(String identityString) {
    // The host receives the identity through onIdentityEntered so it can request a new code.
    listener.onIdentityEntered(identityString);
  }

  /**
   * A missing or empty type leaves loginType null, and onCreateView then shows no step. The
   * orientation is read before portrait is forced, so onDetach can restore it.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if(getArguments() != null) {
      citrusUser = getArguments().getParcelable("INTENT_EXTRA_CITRUS_USER");

      if(citrusUser != null) {
        mobileNo = citrusUser.getMobileNo();
        emailId = citrusUser.getEmailId();
      }

      String providedType = getArguments().getString("INTENT_EXTRA_AVAILABLE_LOGIN_TYPE");

      if(!TextUtils.isEmpty(providedType)) {
        loginType = AvailableLoginType.valueOf(providedType);
      }
    }

    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_NoActionBar);
    }

    setCancelable(false); /* required to override back key press */
    applyThemeColors();

    savedOrientation = getActivity().getRequestedOrientation();
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Back is handled on the Dialog because the dialog is not cancelable. If the password editor
    // is open, back removes it and pops its back-stack entry; otherwise it dismisses and tells the
    // host.
    return new Dialog(getActivity(), getTheme()) {
      @Override
      public void onBackPressed() {
        if(isDetailsEditorShown) {
          FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
          transaction.remove(passwordFragment);
          transaction.commit();

          getChildFragmentManager().popBackStack();

          isDetailsEditorShown = false;
        } else {
          dismiss();

          if (listener != null) {
            listener.onDismissRequested();
          }
        }
      }
    };
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_citrus_login_screen, container, false);

    emailText = (AppCompatTextView) rootView.findViewById(R.id.txt_input_email);
    mobileText = (AppCompatTextView) rootView.findViewById(R.id.txt_input_mobile);

    indicatorOne = (CheckBox) rootView.findViewById(R.id.progress_indicator1);
    indicatorTwo = (CheckBox) rootView.findViewById(R.id.progress_indicator2);
    indicatorThree = (CheckBox) rootView.findViewById(R.id.progress_indicator3);

    termsText = (TextView) rootView.findViewById(R.id.txt_tnc);
    editDetailsButton = (AppCompatButton) rootView.findViewById(R.id.btn_edit_details);

    // Password login starts at email with indicators hidden. Email-OTP-or-password shows all
    // indicators and starts at email. Any other value, including null, adds no step.
    if(loginType == AvailableLoginType.LOGIN_WITH_PASSWORD) {
      hideIndicators();

      showEmailFragment();
      mobileText.setText(mobileNo);
    } else if(loginType == AvailableLoginType.LOGIN_WITH_MOTP
              || loginType == AvailableLoginType.LOGIN_WITH_MOTP_OR_PASSWORD) {
      /* mobile OTP based login skips the email screen */
      hideIndicators();

      showOtpFragment(mobileNo, true);
      mobileText.setText(mobileNo);
    } else if(loginType == AvailableLoginType.LOGIN_WITH_EOTP_OR_PASSWORD) {
      showIndicators();

      showEmailFragment();
    }

    // Set for every login type, even when the email step is skipped.
    emailText.setText(emailId);

    termsText.setMovementMethod(LinkMovementMethod.getInstance());

    editDetailsButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showPasswordFragment();
      }
    });

    return rootView;
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Restores the orientation saved in onCreate.
    getActivity().setRequestedOrientation(savedOrientation);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if(getDialog() != null) {
      /* keep the keyboard hidden initially and pan the window to the focused field */
      getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
              | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
  }
}
