/*
 * Connects WriteCommentActivity's layout to its fields. Forty-six views are found by id, cast to
 * the declared type and stored on the activity. Each one gets a debounced click listener that
 * calls the single onViewClicked with the tapped view. The star and back views are ImageViews, and
 * the submit and level views are TextViews. Construction needs the layout set, since any missing
 * id or wrong type throws. unbind clears the activity's fields, then detaches and drops each
 * listener, and it may run only once.
 */
package com.example.zz.ekeeper.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.zz.ekeeper.R;

/**
 * Binds the views and click handler of WriteCommentActivity: the back and submit buttons, the
 * five stars of each of the eight questions and the four level buttons. unbind undoes both.
 */
public class WriteCommentActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how the guard in unbind detects a second call.
   */
  private WriteCommentActivity target;

  /**
   * Each kept View pairs with one field on the activity. It exists only so unbind can remove the
   * listener from the very view it was set on.
   */
  private View writeTitleBackView;

  private View submitCommentView;

  /**
   * Star views of the first question, one to five in order; the seven questions after it repeat
   * the same five-field pattern.
   */
  private View firstStarsOneView;

  private View firstStarsTwoView;

  private View firstStarsThreeView;

  private View firstStarsFourView;

  private View firstStarsFiveView;

  private View secondStarsOneView;

  private View secondStarsTwoView;

  private View secondStarsThreeView;

  private View secondStarsFourView;

  private View secondStarsFiveView;

  private View thirdStarsOneView;

  private View thirdStarsTwoView;

  private View thirdStarsThreeView;

  private View thirdStarsFourView;

  private View thirdStarsFiveView;

  private View fourthStarsOneView;

  private View fourthStarsTwoView;

  private View fourthStarsThreeView;

  private View fourthStarsFourView;

  private View fourthStarsFiveView;

  private View fifthStarsOneView;

  private View fifthStarsTwoView;

  private View fifthStarsThreeView;

  private View fifthStarsFourView;

  private View fifthStarsFiveView;

  private View sixthStarsOneView;

  private View sixthStarsTwoView;

  private View sixthStarsThreeView;

  private View sixthStarsFourView;

  private View sixthStarsFiveView;

  private View seventhStarsOneView;

  private View seventhStarsTwoView;

  private View seventhStarsThreeView;

  private View seventhStarsFourView;

  private View seventhStarsFiveView;

  /**
   * Question eight's star views, the last of the forty.
   */
  private View eighthStarsOneView;

  private View eighthStarsTwoView;

  private View eighthStarsThreeView;

  private View eighthStarsFourView;

  private View eighthStarsFiveView;

  /**
   * The four level views, also kept only for unbinding.
   */
  private View levelOneView;

  private View levelTwoView;

  private View levelThreeView;

  private View levelFourView;

  @UiThread
  public WriteCommentActivity_ViewBinding(WriteCommentActivity target) {
    // Binds against the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binding proceeds from top to bottom. If any lookup throws, the views bound before it keep
   * their fields and listeners, and the object is never returned, so unbind cannot undo them.
   */
  @UiThread
  public WriteCommentActivity_ViewBinding(final WriteCommentActivity target, View source) {
    // Stored before any lookup. The listeners capture the final parameter, not this field, so
    // clearing the field in unbind does not stop them; only removing them from the views does.
    this.target = target;

    // One local is reused for each clickable view before that view is stored in its kept field.
    View view;
    // The description string appears only in the exception thrown when write_title_back is not in
    // source. Its 'and method' part records that the view also drives onViewClicked.
    view = Utils.findRequiredView(source, R.id.write_title_back, "field 'writeTitleBack' and method 'onViewClicked'");
    // castView throws IllegalStateException, naming the field, when the found view is not an
    // ImageView.
    target.writeTitleBack = Utils.castView(view, R.id.write_title_back, "field 'writeTitleBack'", ImageView.class);
    writeTitleBackView = view;
    // The debounce is shared by all debounced views. Once a tap is accepted, every further tap on
    // any of them is dropped until the main thread runs the re-enable task that tap posted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every one of the forty-six listeners forwards here with its own view, so onViewClicked
        // must branch on the view's id; a tap on level_two, for example, arrives as the levelTwo
        // view.
        target.onViewClicked(p0);
      }
    });
    // submit_comment is cast to TextView, so any TextView subclass in the layout, a Button
    // included, passes the cast.
    view = Utils.findRequiredView(source, R.id.submit_comment, "field 'submitComment' and method 'onViewClicked'");
    target.submitComment = Utils.castView(view, R.id.submit_comment, "field 'submitComment'", TextView.class);
    submitCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Question one, first star. A question's five stars are bound in order from one to five, and
    // their ids differ only in the ordinal word.
    view = Utils.findRequiredView(source, R.id.first_stars_one, "field 'firstStarsOne' and method 'onViewClicked'");
    target.firstStarsOne = Utils.castView(view, R.id.first_stars_one, "field 'firstStarsOne'", ImageView.class);
    // The local view is reused by the next block, so this field is the binding's only lasting
    // reference to the view.
    firstStarsOneView = view;
    // A fresh listener object is made for each view and none is shared, so unbind clears each view
    // separately.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view the click arrived on, here first_stars_one itself.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.first_stars_two, "field 'firstStarsTwo' and method 'onViewClicked'");
    target.firstStarsTwo = Utils.castView(view, R.id.first_stars_two, "field 'firstStarsTwo'", ImageView.class);
    firstStarsTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Third of five; a fourth and a fifth follow before question two starts.
    view = Utils.findRequiredView(source, R.id.first_stars_three, "field 'firstStarsThree' and method 'onViewClicked'");
    target.firstStarsThree = Utils.castView(view, R.id.first_stars_three, "field 'firstStarsThree'", ImageView.class);
    firstStarsThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.first_stars_four, "field 'firstStarsFour' and method 'onViewClicked'");
    target.firstStarsFour = Utils.castView(view, R.id.first_stars_four, "field 'firstStarsFour'", ImageView.class);
    firstStarsFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last star of question one; after it the whole pattern restarts with second_stars_one.
    view = Utils.findRequiredView(source, R.id.first_stars_five, "field 'firstStarsFive' and method 'onViewClicked'");
    target.firstStarsFive = Utils.castView(view, R.id.first_stars_five, "field 'firstStarsFive'", ImageView.class);
    firstStarsFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Question two's stars. Tapping one of these and then submit before the re-enable task runs
    // delivers only the star tap, because the debounce spans all views.
    view = Utils.findRequiredView(source, R.id.second_stars_one, "field 'secondStarsOne' and method 'onViewClicked'");
    target.secondStarsOne = Utils.castView(view, R.id.second_stars_one, "field 'secondStarsOne'", ImageView.class);
    secondStarsOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each id is looked up in source, which is the decor view by default, so a star inside an
    // included layout is still found.
    view = Utils.findRequiredView(source, R.id.second_stars_two, "field 'secondStarsTwo' and method 'onViewClicked'");
    target.secondStarsTwo = Utils.castView(view, R.id.second_stars_two, "field 'secondStarsTwo'", ImageView.class);
    secondStarsTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_stars_three, "field 'secondStarsThree' and method 'onViewClicked'");
    target.secondStarsThree = Utils.castView(view, R.id.second_stars_three, "field 'secondStarsThree'", ImageView.class);
    secondStarsThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_stars_four, "field 'secondStarsFour' and method 'onViewClicked'");
    target.secondStarsFour = Utils.castView(view, R.id.second_stars_four, "field 'secondStarsFour'", ImageView.class);
    secondStarsFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each group ends with a fifth star, so a question has exactly five bound star views; a sixth
    // star in the layout would be left without a binding.
    view = Utils.findRequiredView(source, R.id.second_stars_five, "field 'secondStarsFive' and method 'onViewClicked'");
    target.secondStarsFive = Utils.castView(view, R.id.second_stars_five, "field 'secondStarsFive'", ImageView.class);
    secondStarsFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Question three's stars. A layout that omits any of them stops binding here, leaving
    // questions four to eight and the levels unbound.
    view = Utils.findRequiredView(source, R.id.third_stars_one, "field 'thirdStarsOne' and method 'onViewClicked'");
    target.thirdStarsOne = Utils.castView(view, R.id.third_stars_one, "field 'thirdStarsOne'", ImageView.class);
    thirdStarsOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_stars_two, "field 'thirdStarsTwo' and method 'onViewClicked'");
    target.thirdStarsTwo = Utils.castView(view, R.id.third_stars_two, "field 'thirdStarsTwo'", ImageView.class);
    thirdStarsTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_stars_three, "field 'thirdStarsThree' and method 'onViewClicked'");
    target.thirdStarsThree = Utils.castView(view, R.id.third_stars_three, "field 'thirdStarsThree'", ImageView.class);
    thirdStarsThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_stars_four, "field 'thirdStarsFour' and method 'onViewClicked'");
    target.thirdStarsFour = Utils.castView(view, R.id.third_stars_four, "field 'thirdStarsFour'", ImageView.class);
    thirdStarsFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Nothing here links the stars of one question; any grouping exists only in the ids and in
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.third_stars_five, "field 'thirdStarsFive' and method 'onViewClicked'");
    target.thirdStarsFive = Utils.castView(view, R.id.third_stars_five, "field 'thirdStarsFive'", ImageView.class);
    thirdStarsFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Question four's stars, again ImageViews; a layout declaring one as another type fails the
    // cast and stops construction.
    view = Utils.findRequiredView(source, R.id.fourth_stars_one, "field 'fourthStarsOne' and method 'onViewClicked'");
    target.fourthStarsOne = Utils.castView(view, R.id.fourth_stars_one, "field 'fourthStarsOne'", ImageView.class);
    fourthStarsOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cast target class is passed explicitly, so a change of field type needs this argument
    // changed too.
    view = Utils.findRequiredView(source, R.id.fourth_stars_two, "field 'fourthStarsTwo' and method 'onViewClicked'");
    target.fourthStarsTwo = Utils.castView(view, R.id.fourth_stars_two, "field 'fourthStarsTwo'", ImageView.class);
    fourthStarsTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fourth_stars_three, "field 'fourthStarsThree' and method 'onViewClicked'");
    target.fourthStarsThree = Utils.castView(view, R.id.fourth_stars_three, "field 'fourthStarsThree'", ImageView.class);
    fourthStarsThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fourth_stars_four, "field 'fourthStarsFour' and method 'onViewClicked'");
    target.fourthStarsFour = Utils.castView(view, R.id.fourth_stars_four, "field 'fourthStarsFour'", ImageView.class);
    fourthStarsFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Question four is complete, with twenty star views bound so far.
    view = Utils.findRequiredView(source, R.id.fourth_stars_five, "field 'fourthStarsFive' and method 'onViewClicked'");
    target.fourthStarsFive = Utils.castView(view, R.id.fourth_stars_five, "field 'fourthStarsFive'", ImageView.class);
    fourthStarsFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Question five's stars. These lines write straight into the activity's fields, so those
    // fields cannot be private.
    view = Utils.findRequiredView(source, R.id.fifth_stars_one, "field 'fifthStarsOne' and method 'onViewClicked'");
    target.fifthStarsOne = Utils.castView(view, R.id.fifth_stars_one, "field 'fifthStarsOne'", ImageView.class);
    fifthStarsOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like every star, its listener calls onViewClicked rather than a per-star method, so a new
    // star also needs handling in that method.
    view = Utils.findRequiredView(source, R.id.fifth_stars_two, "field 'fifthStarsTwo' and method 'onViewClicked'");
    target.fifthStarsTwo = Utils.castView(view, R.id.fifth_stars_two, "field 'fifthStarsTwo'", ImageView.class);
    fifthStarsTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fifth_stars_three, "field 'fifthStarsThree' and method 'onViewClicked'");
    target.fifthStarsThree = Utils.castView(view, R.id.fifth_stars_three, "field 'fifthStarsThree'", ImageView.class);
    fifthStarsThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fifth_stars_four, "field 'fifthStarsFour' and method 'onViewClicked'");
    target.fifthStarsFour = Utils.castView(view, R.id.fifth_stars_four, "field 'fifthStarsFour'", ImageView.class);
    fifthStarsFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Question five is complete: twenty-five stars are bound, with fifteen to go.
    view = Utils.findRequiredView(source, R.id.fifth_stars_five, "field 'fifthStarsFive' and method 'onViewClicked'");
    target.fifthStarsFive = Utils.castView(view, R.id.fifth_stars_five, "field 'fifthStarsFive'", ImageView.class);
    fifthStarsFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Question six's stars; their fields on the activity are assigned here and nulled in unbind,
    // nowhere else in this binding.
    view = Utils.findRequiredView(source, R.id.sixth_stars_one, "field 'sixthStarsOne' and method 'onViewClicked'");
    target.sixthStarsOne = Utils.castView(view, R.id.sixth_stars_one, "field 'sixthStarsOne'", ImageView.class);
    sixthStarsOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only doClick is written here; DebouncingOnClickListener supplies onClick, which the view
    // calls.
    view = Utils.findRequiredView(source, R.id.sixth_stars_two, "field 'sixthStarsTwo' and method 'onViewClicked'");
    target.sixthStarsTwo = Utils.castView(view, R.id.sixth_stars_two, "field 'sixthStarsTwo'", ImageView.class);
    sixthStarsTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sixth_stars_three, "field 'sixthStarsThree' and method 'onViewClicked'");
    target.sixthStarsThree = Utils.castView(view, R.id.sixth_stars_three, "field 'sixthStarsThree'", ImageView.class);
    sixthStarsThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sixth_stars_four, "field 'sixthStarsFour' and method 'onViewClicked'");
    target.sixthStarsFour = Utils.castView(view, R.id.sixth_stars_four, "field 'sixthStarsFour'", ImageView.class);
    sixthStarsFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Thirty stars are bound after this one.
    view = Utils.findRequiredView(source, R.id.sixth_stars_five, "field 'sixthStarsFive' and method 'onViewClicked'");
    target.sixthStarsFive = Utils.castView(view, R.id.sixth_stars_five, "field 'sixthStarsFive'", ImageView.class);
    sixthStarsFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Question seven's stars, the thirty-first to thirty-fifth in binding order.
    view = Utils.findRequiredView(source, R.id.seventh_stars_one, "field 'seventhStarsOne' and method 'onViewClicked'");
    target.seventhStarsOne = Utils.castView(view, R.id.seventh_stars_one, "field 'seventhStarsOne'", ImageView.class);
    seventhStarsOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.seventh_stars_two, "field 'seventhStarsTwo' and method 'onViewClicked'");
    target.seventhStarsTwo = Utils.castView(view, R.id.seventh_stars_two, "field 'seventhStarsTwo'", ImageView.class);
    seventhStarsTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.seventh_stars_three, "field 'seventhStarsThree' and method 'onViewClicked'");
    target.seventhStarsThree = Utils.castView(view, R.id.seventh_stars_three, "field 'seventhStarsThree'", ImageView.class);
    seventhStarsThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.seventh_stars_four, "field 'seventhStarsFour' and method 'onViewClicked'");
    target.seventhStarsFour = Utils.castView(view, R.id.seventh_stars_four, "field 'seventhStarsFour'", ImageView.class);
    seventhStarsFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Thirty-five stars are bound after this; question eight follows.
    view = Utils.findRequiredView(source, R.id.seventh_stars_five, "field 'seventhStarsFive' and method 'onViewClicked'");
    target.seventhStarsFive = Utils.castView(view, R.id.seventh_stars_five, "field 'seventhStarsFive'", ImageView.class);
    seventhStarsFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Question eight, the last star group; the four level views come after eighth_stars_five.
    view = Utils.findRequiredView(source, R.id.eighth_stars_one, "field 'eighthStarsOne' and method 'onViewClicked'");
    target.eighthStarsOne = Utils.castView(view, R.id.eighth_stars_one, "field 'eighthStarsOne'", ImageView.class);
    eighthStarsOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Question eight's remaining stars, two to five, follow unchanged.
    view = Utils.findRequiredView(source, R.id.eighth_stars_two, "field 'eighthStarsTwo' and method 'onViewClicked'");
    target.eighthStarsTwo = Utils.castView(view, R.id.eighth_stars_two, "field 'eighthStarsTwo'", ImageView.class);
    eighthStarsTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eighth_stars_three, "field 'eighthStarsThree' and method 'onViewClicked'");
    target.eighthStarsThree = Utils.castView(view, R.id.eighth_stars_three, "field 'eighthStarsThree'", ImageView.class);
    eighthStarsThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eighth_stars_four, "field 'eighthStarsFour' and method 'onViewClicked'");
    target.eighthStarsFour = Utils.castView(view, R.id.eighth_stars_four, "field 'eighthStarsFour'", ImageView.class);
    eighthStarsFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The fortieth and last star view.
    view = Utils.findRequiredView(source, R.id.eighth_stars_five, "field 'eighthStarsFive' and method 'onViewClicked'");
    target.eighthStarsFive = Utils.castView(view, R.id.eighth_stars_five, "field 'eighthStarsFive'", ImageView.class);
    eighthStarsFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Level views are TextViews bound after all the stars, so a missing level id fails only after
    // every star is already wired. The four are bound in order from one to four.
    view = Utils.findRequiredView(source, R.id.level_one, "field 'levelOne' and method 'onViewClicked'");
    target.levelOne = Utils.castView(view, R.id.level_one, "field 'levelOne'", TextView.class);
    levelOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_two, "field 'levelTwo' and method 'onViewClicked'");
    target.levelTwo = Utils.castView(view, R.id.level_two, "field 'levelTwo'", TextView.class);
    levelTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_three, "field 'levelThree' and method 'onViewClicked'");
    target.levelThree = Utils.castView(view, R.id.level_three, "field 'levelThree'", TextView.class);
    levelThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last view bound; the constructor finishes with all forty-six fields set and their listeners
    // attached.
    view = Utils.findRequiredView(source, R.id.level_four, "field 'levelFour' and method 'onViewClicked'");
    target.levelFour = Utils.castView(view, R.id.level_four, "field 'levelFour'", TextView.class);
    levelFourView = view;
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
    WriteCommentActivity target = this.target;
    // A second call throws IllegalStateException instead of touching fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so from here target is only the local copy.
    this.target = null;

    // The activity's fields become null while its views stay in the window. Any code reading
    // writeTitleBack or a star field after unbind gets null, and binding again needs a new binding
    // object.
    target.writeTitleBack = null;
    target.submitComment = null;
    // Question one's star fields; each line is independent, so their order does not matter.
    target.firstStarsOne = null;
    target.firstStarsTwo = null;
    target.firstStarsThree = null;
    target.firstStarsFour = null;
    target.firstStarsFive = null;
    // Question two's fields are cleared without checks, since a completed constructor set every
    // one.
    target.secondStarsOne = null;
    target.secondStarsTwo = null;
    target.secondStarsThree = null;
    target.secondStarsFour = null;
    target.secondStarsFive = null;
    target.thirdStarsOne = null;
    target.thirdStarsTwo = null;
    target.thirdStarsThree = null;
    target.thirdStarsFour = null;
    target.thirdStarsFive = null;
    target.fourthStarsOne = null;
    target.fourthStarsTwo = null;
    target.fourthStarsThree = null;
    target.fourthStarsFour = null;
    target.fourthStarsFive = null;
    target.fifthStarsOne = null;
    target.fifthStarsTwo = null;
    target.fifthStarsThree = null;
    target.fifthStarsFour = null;
    target.fifthStarsFive = null;
    target.sixthStarsOne = null;
    target.sixthStarsTwo = null;
    target.sixthStarsThree = null;
    target.sixthStarsFour = null;
    target.sixthStarsFive = null;
    target.seventhStarsOne = null;
    target.seventhStarsTwo = null;
    target.seventhStarsThree = null;
    target.seventhStarsFour = null;
    target.seventhStarsFive = null;
    target.eighthStarsOne = null;
    target.eighthStarsTwo = null;
    target.eighthStarsThree = null;
    target.eighthStarsFour = null;
    target.eighthStarsFive = null;
    // Level fields come last, matching the binding order.
    target.levelOne = null;
    target.levelTwo = null;
    target.levelThree = null;
    target.levelFour = null;

    // Each pair sets the listener to null on the kept view before dropping the view; the reverse
    // order would call setOnClickListener on null.
    writeTitleBackView.setOnClickListener(null);
    writeTitleBackView = null;
    submitCommentView.setOnClickListener(null);
    submitCommentView = null;
    // Removing the listener matters because the anonymous listener keeps target, and through it
    // the activity, reachable from the view.
    firstStarsOneView.setOnClickListener(null);
    firstStarsOneView = null;
    firstStarsTwoView.setOnClickListener(null);
    firstStarsTwoView = null;
    firstStarsThreeView.setOnClickListener(null);
    firstStarsThreeView = null;
    firstStarsFourView.setOnClickListener(null);
    firstStarsFourView = null;
    firstStarsFiveView.setOnClickListener(null);
    firstStarsFiveView = null;
    // Question two's views; each was set by the constructor, so none is null on a first call.
    secondStarsOneView.setOnClickListener(null);
    secondStarsOneView = null;
    secondStarsTwoView.setOnClickListener(null);
    secondStarsTwoView = null;
    secondStarsThreeView.setOnClickListener(null);
    secondStarsThreeView = null;
    secondStarsFourView.setOnClickListener(null);
    secondStarsFourView = null;
    secondStarsFiveView.setOnClickListener(null);
    secondStarsFiveView = null;
    thirdStarsOneView.setOnClickListener(null);
    thirdStarsOneView = null;
    thirdStarsTwoView.setOnClickListener(null);
    thirdStarsTwoView = null;
    thirdStarsThreeView.setOnClickListener(null);
    thirdStarsThreeView = null;
    thirdStarsFourView.setOnClickListener(null);
    thirdStarsFourView = null;
    thirdStarsFiveView.setOnClickListener(null);
    thirdStarsFiveView = null;
    fourthStarsOneView.setOnClickListener(null);
    fourthStarsOneView = null;
    fourthStarsTwoView.setOnClickListener(null);
    fourthStarsTwoView = null;
    fourthStarsThreeView.setOnClickListener(null);
    fourthStarsThreeView = null;
    fourthStarsFourView.setOnClickListener(null);
    fourthStarsFourView = null;
    fourthStarsFiveView.setOnClickListener(null);
    fourthStarsFiveView = null;
    // Question five's views, in pairs following the constructor's order.
    fifthStarsOneView.setOnClickListener(null);
    fifthStarsOneView = null;
    fifthStarsTwoView.setOnClickListener(null);
    fifthStarsTwoView = null;
    fifthStarsThreeView.setOnClickListener(null);
    fifthStarsThreeView = null;
    fifthStarsFourView.setOnClickListener(null);
    fifthStarsFourView = null;
    fifthStarsFiveView.setOnClickListener(null);
    fifthStarsFiveView = null;
    sixthStarsOneView.setOnClickListener(null);
    sixthStarsOneView = null;
    sixthStarsTwoView.setOnClickListener(null);
    sixthStarsTwoView = null;
    sixthStarsThreeView.setOnClickListener(null);
    sixthStarsThreeView = null;
    sixthStarsFourView.setOnClickListener(null);
    sixthStarsFourView = null;
    sixthStarsFiveView.setOnClickListener(null);
    sixthStarsFiveView = null;
    seventhStarsOneView.setOnClickListener(null);
    seventhStarsOneView = null;
    seventhStarsTwoView.setOnClickListener(null);
    seventhStarsTwoView = null;
    seventhStarsThreeView.setOnClickListener(null);
    seventhStarsThreeView = null;
    seventhStarsFourView.setOnClickListener(null);
    seventhStarsFourView = null;
    seventhStarsFiveView.setOnClickListener(null);
    seventhStarsFiveView = null;
    // Question eight's five views; only the level views remain after these.
    eighthStarsOneView.setOnClickListener(null);
    eighthStarsOneView = null;
    eighthStarsTwoView.setOnClickListener(null);
    eighthStarsTwoView = null;
    eighthStarsThreeView.setOnClickListener(null);
    eighthStarsThreeView = null;
    eighthStarsFourView.setOnClickListener(null);
    eighthStarsFourView = null;
    eighthStarsFiveView.setOnClickListener(null);
    eighthStarsFiveView = null;
    // Level views, the last four pairs.
    levelOneView.setOnClickListener(null);
    levelOneView = null;
    levelTwoView.setOnClickListener(null);
    levelTwoView = null;
    levelThreeView.setOnClickListener(null);
    levelThreeView = null;
    // After this pair every field of the binding is null, so it holds no view or activity.
    levelFourView.setOnClickListener(null);
    levelFourView = null;
  }
}
