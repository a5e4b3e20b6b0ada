/*
 * Connects ApplyCheckActivity's annotated fields to views from its layout and routes clicks on
 * five of them to onViewClicked. The constructor looks up each id under the source view, casts the
 * view, and stores it in the target's field. It keeps its own references to the clickable views so
 * that unbind can detach their listeners. Build it only after the activity's content view is set,
 * because lookups throw for any id that is not found. Unbind works once.
 */
package com.example.zz.ekeeper.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.zz.ekeeper.R;

public class ApplyCheckActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  private ApplyCheckActivity target;

  private View applyCheckTitleBackView;

  private View checkRecordView;

  private View applyCheckAddressDetailsLayoutView;

  private View submitApplyCheckView;

  private View serverPhoneView;

  @UiThread
  public ApplyCheckActivity_ViewBinding(ApplyCheckActivity target) {
    // Uses the window's decor view as the root, so the whole activity hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyCheckActivity_ViewBinding(final ApplyCheckActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string becomes part of
    // that error message.
    view = Utils.findRequiredView(source, R.id.apply_check_title_back, "field 'applyCheckTitleBack' and method 'onViewClicked'");
    target.applyCheckTitleBack = Utils.castView(view, R.id.apply_check_title_back, "field 'applyCheckTitleBack'", ImageView.class);
    applyCheckTitleBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs. A
    // quick double tap on submit therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_record, "field 'checkRecord' and method 'onViewClicked'");
    target.checkRecord = Utils.castView(view, R.id.check_record, "field 'checkRecord'", TextView.class);
    checkRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Address text, name and phone get no listener, so lookup and cast happen in one call and no
    // view reference is kept for them.
    target.applyCheckAddress = Utils.findRequiredViewAsType(source, R.id.apply_check_address, "field 'applyCheckAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.apply_check_address_details_layout, "field 'applyCheckAddressDetailsLayout' and method 'onViewClicked'");
    target.applyCheckAddressDetailsLayout = Utils.castView(view, R.id.apply_check_address_details_layout, "field 'applyCheckAddressDetailsLayout'", RelativeLayout.class);
    applyCheckAddressDetailsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.applyCheckName = Utils.findRequiredViewAsType(source, R.id.apply_check_name, "field 'applyCheckName'", EditText.class);
    target.applyCheckPhone = Utils.findRequiredViewAsType(source, R.id.apply_check_phone, "field 'applyCheckPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_apply_check, "field 'submitApplyCheck' and method 'onViewClicked'");
    target.submitApplyCheck = Utils.castView(view, R.id.submit_apply_check, "field 'submitApplyCheck'", Button.class);
    submitApplyCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.server_phone, "field 'serverPhone' and method 'onViewClicked'");
    target.serverPhone = Utils.castView(view, R.id.server_phone, "field 'serverPhone'", TextView.class);
    serverPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a repeated unbind fail fast, before any field is touched.
    ApplyCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.applyCheckTitleBack = null;
    target.checkRecord = null;
    target.applyCheckAddress = null;
    target.applyCheckAddressDetailsLayout = null;
    target.applyCheckName = null;
    target.applyCheckPhone = null;
    target.submitApplyCheck = null;
    target.serverPhone = null;

    // Each listener captures target. Removing the listeners stops the views from holding the
    // activity after unbinding.
    applyCheckTitleBackView.setOnClickListener(null);
    applyCheckTitleBackView = null;
    checkRecordView.setOnClickListener(null);
    checkRecordView = null;
    applyCheckAddressDetailsLayoutView.setOnClickListener(null);
    applyCheckAddressDetailsLayoutView = null;
    submitApplyCheckView.setOnClickListener(null);
    submitApplyCheckView = null;
    serverPhoneView.setOnClickListener(null);
    serverPhoneView = null;
  }
}
