/*
 * Connects the activity's 22 annotated TextView fields to views in its layout and later clears
 * them. ButterKnife.bind(this) in the activity finds this class by its name and calls the
 * one-argument constructor. That constructor passes the window's decor view to the two-argument
 * one, which looks up each view by id and assigns it to the matching field. unbind sets the target
 * and every one of those fields back to null.
 */
package com.example.zz.ekeeper.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.zz.ekeeper.R;

/**
 * Provides unbinding support for {@link CheckRecordDetailsActivity}.
 */
public class CheckRecordDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Stays set from construction until unbind, and its being null is what signals that bindings are
   * already cleared.
   */
  private CheckRecordDetailsActivity target;

  @UiThread
  public CheckRecordDetailsActivity_ViewBinding(CheckRecordDetailsActivity target) {
    // The decor view is the search root, so the lookup covers the whole window; it only finds the
    // views once setContentView has run, which the activity does before calling bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckRecordDetailsActivity_ViewBinding(CheckRecordDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView, and the error message
    // quotes the field name given here.
    target.checkDate = Utils.findRequiredViewAsType(source, R.id.check_date, "field 'checkDate'", TextView.class);
    target.labelNum = Utils.findRequiredViewAsType(source, R.id.label_num, "field 'labelNum'", TextView.class);
    target.sceneName = Utils.findRequiredViewAsType(source, R.id.scene_name, "field 'sceneName'", TextView.class);
    target.sceneResultOne = Utils.findRequiredViewAsType(source, R.id.scene_result_one, "field 'sceneResultOne'", TextView.class);
    target.sceneResultTwo = Utils.findRequiredViewAsType(source, R.id.scene_result_two, "field 'sceneResultTwo'", TextView.class);
    target.sceneResultThree = Utils.findRequiredViewAsType(source, R.id.scene_result_three, "field 'sceneResultThree'", TextView.class);
    target.sceneResultFour = Utils.findRequiredViewAsType(source, R.id.scene_result_four, "field 'sceneResultFour'", TextView.class);
    target.labelNumTwo = Utils.findRequiredViewAsType(source, R.id.label_num_two, "field 'labelNumTwo'", TextView.class);
    // Field and id names differ here (standardName and check_project_name_two), and each such pair
    // must change together with the activity and the layout.
    target.standardName = Utils.findRequiredViewAsType(source, R.id.check_project_name_two, "field 'standardName'", TextView.class);
    target.standardResultOne = Utils.findRequiredViewAsType(source, R.id.standard_result_one, "field 'standardResultOne'", TextView.class);
    target.standardResultTwo = Utils.findRequiredViewAsType(source, R.id.standard_result_two, "field 'standardResultTwo'", TextView.class);
    target.standardResultThree = Utils.findRequiredViewAsType(source, R.id.standard_result_three, "field 'standardResultThree'", TextView.class);
    target.standardResultFour = Utils.findRequiredViewAsType(source, R.id.standard_result_four, "field 'standardResultFour'", TextView.class);
    target.labelNumThree = Utils.findRequiredViewAsType(source, R.id.label_num_three, "field 'labelNumThree'", TextView.class);
    target.instrumentName = Utils.findRequiredViewAsType(source, R.id.check_project_name_three, "field 'instrumentName'", TextView.class);
    target.instrumentResultOne = Utils.findRequiredViewAsType(source, R.id.instrument_result_one, "field 'instrumentResultOne'", TextView.class);
    target.instrumentResultTwo = Utils.findRequiredViewAsType(source, R.id.instrument_result_two, "field 'instrumentResultTwo'", TextView.class);
    target.instrumentResultThree = Utils.findRequiredViewAsType(source, R.id.instrument_result_three, "field 'instrumentResultThree'", TextView.class);
    target.instrumentResultFour = Utils.findRequiredViewAsType(source, R.id.instrument_result_four, "field 'instrumentResultFour'", TextView.class);
    target.labelNumFour = Utils.findRequiredViewAsType(source, R.id.label_num_four, "field 'labelNumFour'", TextView.class);
    target.actualName = Utils.findRequiredViewAsType(source, R.id.check_project_name_four, "field 'actualName'", TextView.class);
    target.actualResultOne = Utils.findRequiredViewAsType(source, R.id.actual_result_one, "field 'actualResultOne'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckRecordDetailsActivity target = this.target;
    // A second call to unbind fails at this point instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a later unbind call hits the
    // check above.
    this.target = null;

    // After this the activity's view fields are null, so any code that touches them after unbind
    // would throw a NullPointerException.
    target.checkDate = null;
    target.labelNum = null;
    target.sceneName = null;
    target.sceneResultOne = null;
    target.sceneResultTwo = null;
    target.sceneResultThree = null;
    target.sceneResultFour = null;
    target.labelNumTwo = null;
    target.standardName = null;
    target.standardResultOne = null;
    target.standardResultTwo = null;
    target.standardResultThree = null;
    target.standardResultFour = null;
    target.labelNumThree = null;
    target.instrumentName = null;
    target.instrumentResultOne = null;
    target.instrumentResultTwo = null;
    target.instrumentResultThree = null;
    target.instrumentResultFour = null;
    target.labelNumFour = null;
    target.actualName = null;
    target.actualResultOne = null;
  }
}
