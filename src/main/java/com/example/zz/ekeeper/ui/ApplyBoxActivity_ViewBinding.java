/*
 * Wires the views of ApplyBoxActivity to its fields and routes clicks on four of them to
 * onViewClicked. The constructor looks up each view by id under a root and casts it to the field's
 * type. For clickable views it keeps a reference so unbind can later detach the listener. unbind
 * may run only once: it clears the target, nulls every bound field and removes the four listeners.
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

public class ApplyBoxActivity_ViewBinding implements Unbinder {
  private ApplyBoxActivity target;

  private View applyTitleBackView;

  private View addressDetailsLayoutView;

  private View submitApplyView;

  private View serverPhoneView;

  @UiThread
  public ApplyBoxActivity_ViewBinding(ApplyBoxActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyBoxActivity_ViewBinding(final ApplyBoxActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is absent, so a layout missing
    // any of these views fails here rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.apply_title_back, "field 'applyTitleBack' and method 'onViewClicked'");
    target.applyTitleBack = Utils.castView(view, R.id.apply_title_back, "field 'applyTitleBack'", ImageView.class);
    applyTitleBackView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click's re-enable has
    // been posted back to the main thread, which damps rapid repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are only assigned to fields; no reference is kept because
    // unbind has no listener to remove from them.
    target.applyBoxAddress = Utils.findRequiredViewAsType(source, R.id.apply_box_address, "field 'applyBoxAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address_details_layout, "field 'addressDetailsLayout' and method 'onViewClicked'");
    target.addressDetailsLayout = Utils.castView(view, R.id.address_details_layout, "field 'addressDetailsLayout'", RelativeLayout.class);
    addressDetailsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.applyName = Utils.findRequiredViewAsType(source, R.id.apply_name, "field 'applyName'", EditText.class);
    target.applyNum = Utils.findRequiredViewAsType(source, R.id.apply_num, "field 'applyNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_apply, "field 'submitApply' and method 'onViewClicked'");
    target.submitApply = Utils.castView(view, R.id.submit_apply, "field 'submitApply'", Button.class);
    submitApplyView = view;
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
    // The target is copied and then nulled first, so a second call finds null and throws
    // IllegalStateException.
    ApplyBoxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.applyTitleBack = null;
    target.applyBoxAddress = null;
    target.addressDetailsLayout = null;
    target.applyName = null;
    target.applyNum = null;
    target.submitApply = null;
    target.serverPhone = null;

    // Clearing the listeners drops the anonymous listeners' references to the activity.
    applyTitleBackView.setOnClickListener(null);
    applyTitleBackView = null;
    addressDetailsLayoutView.setOnClickListener(null);
    addressDetailsLayoutView = null;
    submitApplyView.setOnClickListener(null);
    submitApplyView = null;
    serverPhoneView.setOnClickListener(null);
    serverPhoneView = null;
  }
}
