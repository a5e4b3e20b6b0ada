/*
 * Connects FaultSubmitActivity's layout to its fields. Nine views are found by id, cast to the
 * field's type and stored on the activity. Seven of them also get a debounced listener that sends
 * every click to the single onViewClicked, while the two EditText fields get no listener. Binding
 * needs the layout in place, since a missing id or a wrong type throws at once, and unbind may run
 * only once.
 */
package com.example.zz.ekeeper.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.zz.ekeeper.R;

/**
 * Binds the views and click handler of FaultSubmitActivity. unbind undoes both.
 */
public class FaultSubmitActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the guard there uses it to refuse a second call.
   */
  private FaultSubmitActivity target;

  /**
   * Each clickable view is kept so unbind can detach its listener from that exact view.
   */
  private View faultSubmitTitleBackView;

  private View cashOneView;

  private View cashTwoView;

  private View cashFourView;

  private View cashFiveView;

  private View submitFaultView;

  private View serverPhoneView;

  @UiThread
  public FaultSubmitActivity_ViewBinding(FaultSubmitActivity target) {
    // Binds against the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every clickable view goes through the same steps: find it by id in source, cast it and assign
   * it to the target, keep it here, then attach the listener.
   */
  @UiThread
  public FaultSubmitActivity_ViewBinding(final FaultSubmitActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent; the string only names the
    // field and method in that message.
    view = Utils.findRequiredView(source, R.id.fault_submit_title_back, "field 'faultSubmitTitleBack' and method 'onViewClicked'");
    // castView throws IllegalStateException if the view found is not an ImageView.
    target.faultSubmitTitleBack = Utils.castView(view, R.id.fault_submit_title_back, "field 'faultSubmitTitleBack'", ImageView.class);
    faultSubmitTitleBackView = view;
    // The debounce drops any click on a debounced view until the main thread runs the re-enable
    // task posted by the accepted click, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same method with the clicked view, so it must branch on
        // that view.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cash_one, "field 'cashOne' and method 'onViewClicked'");
    target.cashOne = Utils.castView(view, R.id.cash_one, "field 'cashOne'", TextView.class);
    cashOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cash_two, "field 'cashTwo' and method 'onViewClicked'");
    target.cashTwo = Utils.castView(view, R.id.cash_two, "field 'cashTwo'", TextView.class);
    cashTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cash_four, "field 'cashFour' and method 'onViewClicked'");
    target.cashFour = Utils.castView(view, R.id.cash_four, "field 'cashFour'", TextView.class);
    cashFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cash_five, "field 'cashFive' and method 'onViewClicked'");
    target.cashFive = Utils.castView(view, R.id.cash_five, "field 'cashFive'", TextView.class);
    cashFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_fault, "field 'submitFault' and method 'onViewClicked'");
    // Unlike the cash entries, submit_fault has to be a Button.
    target.submitFault = Utils.castView(view, R.id.submit_fault, "field 'submitFault'", Button.class);
    submitFaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType finds and casts in one call; with no listener, no View is kept for
    // unbind.
    target.submitFaultPhone = Utils.findRequiredViewAsType(source, R.id.submit_fault_phone, "field 'submitFaultPhone'", EditText.class);
    target.submitFaultInfo = Utils.findRequiredViewAsType(source, R.id.submit_fault_info, "field 'submitFaultInfo'", EditText.class);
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
    FaultSubmitActivity target = this.target;
    // A second call throws rather than working on fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields read null from here on, while the views themselves stay in the window.
    target.faultSubmitTitleBack = null;
    target.cashOne = null;
    target.cashTwo = null;
    target.cashFour = null;
    target.cashFive = null;
    target.submitFault = null;
    target.submitFaultPhone = null;
    target.submitFaultInfo = null;
    target.serverPhone = null;

    // Each listener is removed before its View is dropped, because the listeners reach the
    // activity through target.
    faultSubmitTitleBackView.setOnClickListener(null);
    faultSubmitTitleBackView = null;
    cashOneView.setOnClickListener(null);
    cashOneView = null;
    cashTwoView.setOnClickListener(null);
    cashTwoView = null;
    cashFourView.setOnClickListener(null);
    cashFourView = null;
    cashFiveView.setOnClickListener(null);
    cashFiveView = null;
    submitFaultView.setOnClickListener(null);
    submitFaultView = null;
    serverPhoneView.setOnClickListener(null);
    serverPhoneView = null;
  }
}
