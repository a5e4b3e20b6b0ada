/*
 * Collects a rating for one record: eight questions scored from one to five stars each, plus a
 * single overall grade, then sends them to the server. onCreate inflates the layout, binds the
 * views and reads the record id from the launching Intent. A single click handler turns each star
 * or grade tap into a stored value and repaints that group so the highlighted images match the
 * value. When the submit view is tapped, submitComment takes the eight scores, the grade, the
 * record id and the login values from PreferencesService and passes them all as strings to
 * Api.submitComment. The activity closes itself only when the server call reports success, or when
 * the back view is tapped.
 */
package com.example.zz.ekeeper.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;

/**
 * The eight int score fields and the level string are the only state the click handler builds up,
 * and submitComment reads all of it. Nothing is saved across a configuration change, so a rebuilt
 * activity starts again with every score at 0 and level at its default.
 */
public class WriteCommentActivity extends BaseActivity {
    /**
     * ButterKnife fills each bound view when ButterKnife.bind runs in onCreate, so these fields
     * are null until then. Each question has five ImageViews, and the handler sets the background
     * resource of all five at once.
     */
    @BindView(R.id.write_title_back)
    ImageView writeTitleBack;
    /**
     * Tapping this view is the only path to submitComment and the network request.
     */
    @BindView(R.id.submit_comment)
    TextView submitComment;
    /**
     * First question's stars. Index one to five is the score a tap on that view stores in first.
     */
    @BindView(R.id.first_stars_one)
    ImageView firstStarsOne;
    @BindView(R.id.first_stars_two)
    ImageView firstStarsTwo;
    @BindView(R.id.first_stars_three)
    ImageView firstStarsThree;
    @BindView(R.id.first_stars_four)
    ImageView firstStarsFour;
    @BindView(R.id.first_stars_five)
    ImageView firstStarsFive;
    /**
     * Second question's stars, which drive the second field the same way.
     */
    @BindView(R.id.second_stars_one)
    ImageView secondStarsOne;
    @BindView(R.id.second_stars_two)
    ImageView secondStarsTwo;
    @BindView(R.id.second_stars_three)
    ImageView secondStarsThree;
    @BindView(R.id.second_stars_four)
    ImageView secondStarsFour;
    @BindView(R.id.second_stars_five)
    ImageView secondStarsFive;
    /**
     * Third question's stars, which drive the third field.
     */
    @BindView(R.id.third_stars_one)
    ImageView thirdStarsOne;
    @BindView(R.id.third_stars_two)
    ImageView thirdStarsTwo;
    @BindView(R.id.third_stars_three)
    ImageView thirdStarsThree;
    @BindView(R.id.third_stars_four)
    ImageView thirdStarsFour;
    @BindView(R.id.third_stars_five)
    ImageView thirdStarsFive;
    /**
     * Fourth question's stars, which drive the fourth field.
     */
    @BindView(R.id.fourth_stars_one)
    ImageView fourthStarsOne;
    @BindView(R.id.fourth_stars_two)
    ImageView fourthStarsTwo;
    @BindView(R.id.fourth_stars_three)
    ImageView fourthStarsThree;
    @BindView(R.id.fourth_stars_four)
    ImageView fourthStarsFour;
    @BindView(R.id.fourth_stars_five)
    ImageView fourthStarsFive;
    /**
     * Fifth question's stars, which drive the fifth field.
     */
    @BindView(R.id.fifth_stars_one)
    ImageView fifthStarsOne;
    @BindView(R.id.fifth_stars_two)
    ImageView fifthStarsTwo;
    @BindView(R.id.fifth_stars_three)
    ImageView fifthStarsThree;
    @BindView(R.id.fifth_stars_four)
    ImageView fifthStarsFour;
    @BindView(R.id.fifth_stars_five)
    ImageView fifthStarsFive;
    /**
     * Sixth question's stars, which drive the sixth field.
     */
    @BindView(R.id.sixth_stars_one)
    ImageView sixthStarsOne;
    @BindView(R.id.sixth_stars_two)
    ImageView sixthStarsTwo;
    @BindView(R.id.sixth_stars_three)
    ImageView sixthStarsThree;
    @BindView(R.id.sixth_stars_four)
    ImageView sixthStarsFour;
    @BindView(R.id.sixth_stars_five)
    ImageView sixthStarsFive;
    /**
     * Seventh question's stars, which drive the seventh field.
     */
    @BindView(R.id.seventh_stars_one)
    ImageView seventhStarsOne;
    @BindView(R.id.seventh_stars_two)
    ImageView seventhStarsTwo;
    @BindView(R.id.seventh_stars_three)
    ImageView seventhStarsThree;
    @BindView(R.id.seventh_stars_four)
    ImageView seventhStarsFour;
    @BindView(R.id.seventh_stars_five)
    ImageView seventhStarsFive;
    /**
     * Eighth question's stars, which drive the eighth field.
     */
    @BindView(R.id.eighth_stars_one)
    ImageView eighthStarsOne;
    @BindView(R.id.eighth_stars_two)
    ImageView eighthStarsTwo;
    @BindView(R.id.eighth_stars_three)
    ImageView eighthStarsThree;
    @BindView(R.id.eighth_stars_four)
    ImageView eighthStarsFour;
    @BindView(R.id.eighth_stars_five)
    ImageView eighthStarsFive;
    /**
     * The four grade views work as one single-choice group. Tapping any of them recolours all
     * four, so only the chosen one shows the #F5AC3B background with #FFFFFF text.
     */
    @BindView(R.id.level_one)
    TextView levelOne;
    /**
     * Second grade option, which sets level to "良".
     */
    @BindView(R.id.level_two)
    TextView levelTwo;
    /**
     * Third grade option, which sets level to "中".
     */
    @BindView(R.id.level_three)
    TextView levelThree;
    /**
     * Fourth grade option, which sets level to "差".
     */
    @BindView(R.id.level_four)
    TextView levelFour;


    /**
     * Supplies the userId and token that submitComment reads each time it sends.
     */
    private PreferencesService preferencesService;
    /**
     * Id of the record being rated, taken from the "recordId" Intent extra. It is sent as a
     * decimal string.
     */
    private int recordId;

    /**
     * Each score is 0 until a star in its row is tapped, and 1 to 5 after that. A question the
     * user never touches is still submitted, as "0".
     */
    private int first = 0;
    private int second = 0;
    private int third = 0;
    private int fourth = 0;
    private int fifth = 0;
    private int sixth = 0;
    private int seventh = 0;
    private int eighth = 0;
    /**
     * Grade sent with the request. It stays "优" unless a grade view is tapped, so a submit with no
     * grade tap sends "优".
     */
    private String level = "优";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class setup runs first, and then the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_comment);
        // This must run after setContentView, because it looks up the bound views in the inflated
        // layout and registers the @OnClick handler. If it ran earlier, every @BindView field
        // would stay null and taps would not reach onViewClicked.
        ButterKnife.bind(this);

        // Built here rather than at field declaration because it is given this activity as its
        // context.
        preferencesService = new PreferencesService(this);
        // If the launching Intent has no "recordId" extra, getIntExtra returns the default 0, and
        // that 0 is what gets submitted.
        recordId = getIntent().getIntExtra("recordId", 0);
    }

    /**
     * One method handles all 46 clickable ids: back, submit, 40 stars (eight rows of five) and
     * four grade views. Adding a star or grade view means listing its id here and adding a
     * matching case below.
     */
    @OnClick({R.id.write_title_back, R.id.submit_comment, R.id.first_stars_one, R.id.first_stars_two, R.id.first_stars_three, R.id.first_stars_four, R.id.first_stars_five, R.id.second_stars_one, R.id.second_stars_two, R.id.second_stars_three, R.id.second_stars_four, R.id.second_stars_five, R.id.third_stars_one, R.id.third_stars_two, R.id.third_stars_three, R.id.third_stars_four, R.id.third_stars_five, R.id.fourth_stars_one, R.id.fourth_stars_two, R.id.fourth_stars_three, R.id.fourth_stars_four, R.id.fourth_stars_five, R.id.fifth_stars_one, R.id.fifth_stars_two, R.id.fifth_stars_three, R.id.fifth_stars_four, R.id.fifth_stars_five, R.id.sixth_stars_one, R.id.sixth_stars_two, R.id.sixth_stars_three, R.id.sixth_stars_four, R.id.sixth_stars_five, R.id.seventh_stars_one, R.id.seventh_stars_two, R.id.seventh_stars_three, R.id.seventh_stars_four, R.id.seventh_stars_five, R.id.eighth_stars_one, R.id.eighth_stars_two, R.id.eighth_stars_three, R.id.eighth_stars_four, R.id.eighth_stars_five, R.id.level_one, R.id.level_two, R.id.level_three, R.id.level_four})
    public void onViewClicked(View view) {
        // Dispatches on the id of the tapped view. An id with no matching case does nothing.
        switch (view.getId()) {
            //返回按钮
            case R.id.write_title_back:
                // Leaves without submitting, so any scores or grade chosen so far are dropped.
                this.finish();
                break;
            //提交评价按钮
            case R.id.submit_comment:
                // Sends whatever values are stored when the tap happens. It does not check that
                // every question has been scored.
                submitComment();
                break;
            //第一个问题的评价星星
            case R.id.first_stars_one:
                // The tapped star's position is the score. For example, tapping first_stars_three
                // stores first = 3.
                first = 1;
                // Every case sets all five images of the row, not just the tapped one. This lets a
                // lower tap undo a higher one: after tapping four then two, stars three and four
                // go back to c_n and only one and two keep c_o.
                firstStarsOne.setBackgroundResource(R.mipmap.c_o);
                firstStarsTwo.setBackgroundResource(R.mipmap.c_n);
                firstStarsThree.setBackgroundResource(R.mipmap.c_n);
                firstStarsFour.setBackgroundResource(R.mipmap.c_n);
                firstStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.first_stars_two:
                // Second star: the row shows c_o on stars one and two and c_n on the other three.
                first = 2;
                firstStarsOne.setBackgroundResource(R.mipmap.c_o);
                firstStarsTwo.setBackgroundResource(R.mipmap.c_o);
                firstStarsThree.setBackgroundResource(R.mipmap.c_n);
                firstStarsFour.setBackgroundResource(R.mipmap.c_n);
                firstStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.first_stars_three:
                first = 3;
                firstStarsOne.setBackgroundResource(R.mipmap.c_o);
                firstStarsTwo.setBackgroundResource(R.mipmap.c_o);
                firstStarsThree.setBackgroundResource(R.mipmap.c_o);
                firstStarsFour.setBackgroundResource(R.mipmap.c_n);
                firstStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.first_stars_four:
                // Fourth star: c_o on stars one to four and c_n only on the fifth.
                first = 4;
                firstStarsOne.setBackgroundResource(R.mipmap.c_o);
                firstStarsTwo.setBackgroundResource(R.mipmap.c_o);
                firstStarsThree.setBackgroundResource(R.mipmap.c_o);
                firstStarsFour.setBackgroundResource(R.mipmap.c_o);
                firstStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.first_stars_five:
                // Fifth star: the highest score, with all five images set to c_o.
                first = 5;
                firstStarsOne.setBackgroundResource(R.mipmap.c_o);
                firstStarsTwo.setBackgroundResource(R.mipmap.c_o);
                firstStarsThree.setBackgroundResource(R.mipmap.c_o);
                firstStarsFour.setBackgroundResource(R.mipmap.c_o);
                firstStarsFive.setBackgroundResource(R.mipmap.c_o);
                break;

            //第二个问题的评价星星
            case R.id.second_stars_one:
                // The second question repeats the first question's pattern. The stored value
                // equals the star index, and stars up to that index get c_o while the rest get
                // c_n.
                second = 1;
                secondStarsOne.setBackgroundResource(R.mipmap.c_o);
                secondStarsTwo.setBackgroundResource(R.mipmap.c_n);
                secondStarsThree.setBackgroundResource(R.mipmap.c_n);
                secondStarsFour.setBackgroundResource(R.mipmap.c_n);
                secondStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.second_stars_two:
                second = 2;
                secondStarsOne.setBackgroundResource(R.mipmap.c_o);
                secondStarsTwo.setBackgroundResource(R.mipmap.c_o);
                secondStarsThree.setBackgroundResource(R.mipmap.c_n);
                secondStarsFour.setBackgroundResource(R.mipmap.c_n);
                secondStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            // For example, second_stars_three sets second = 3 and paints stars one to three with
            // c_o and four to five with c_n.
            case R.id.second_stars_three:
                second = 3;
                secondStarsOne.setBackgroundResource(R.mipmap.c_o);
                secondStarsTwo.setBackgroundResource(R.mipmap.c_o);
                secondStarsThree.setBackgroundResource(R.mipmap.c_o);
                secondStarsFour.setBackgroundResource(R.mipmap.c_n);
                secondStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.second_stars_four:
                second = 4;
                secondStarsOne.setBackgroundResource(R.mipmap.c_o);
                secondStarsTwo.setBackgroundResource(R.mipmap.c_o);
                secondStarsThree.setBackgroundResource(R.mipmap.c_o);
                secondStarsFour.setBackgroundResource(R.mipmap.c_o);
                secondStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.second_stars_five:
                second = 5;
                secondStarsOne.setBackgroundResource(R.mipmap.c_o);
                secondStarsTwo.setBackgroundResource(R.mipmap.c_o);
                secondStarsThree.setBackgroundResource(R.mipmap.c_o);
                secondStarsFour.setBackgroundResource(R.mipmap.c_o);
                secondStarsFive.setBackgroundResource(R.mipmap.c_o);
                break;

            //第三个问题的评价星星
            case R.id.third_stars_one:
                // Third question, same pattern, writing to third.
                third = 1;
                thirdStarsOne.setBackgroundResource(R.mipmap.c_o);
                thirdStarsTwo.setBackgroundResource(R.mipmap.c_n);
                thirdStarsThree.setBackgroundResource(R.mipmap.c_n);
                thirdStarsFour.setBackgroundResource(R.mipmap.c_n);
                thirdStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.third_stars_two:
                third = 2;
                thirdStarsOne.setBackgroundResource(R.mipmap.c_o);
                thirdStarsTwo.setBackgroundResource(R.mipmap.c_o);
                thirdStarsThree.setBackgroundResource(R.mipmap.c_n);
                thirdStarsFour.setBackgroundResource(R.mipmap.c_n);
                thirdStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.third_stars_three:
                third = 3;
                thirdStarsOne.setBackgroundResource(R.mipmap.c_o);
                thirdStarsTwo.setBackgroundResource(R.mipmap.c_o);
                thirdStarsThree.setBackgroundResource(R.mipmap.c_o);
                thirdStarsFour.setBackgroundResource(R.mipmap.c_n);
                thirdStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.third_stars_four:
                third = 4;
                thirdStarsOne.setBackgroundResource(R.mipmap.c_o);
                thirdStarsTwo.setBackgroundResource(R.mipmap.c_o);
                thirdStarsThree.setBackgroundResource(R.mipmap.c_o);
                thirdStarsFour.setBackgroundResource(R.mipmap.c_o);
                thirdStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.third_stars_five:
                third = 5;
                thirdStarsOne.setBackgroundResource(R.mipmap.c_o);
                thirdStarsTwo.setBackgroundResource(R.mipmap.c_o);
                thirdStarsThree.setBackgroundResource(R.mipmap.c_o);
                thirdStarsFour.setBackgroundResource(R.mipmap.c_o);
                thirdStarsFive.setBackgroundResource(R.mipmap.c_o);
                break;

            //第四个问题的评价星星
            case R.id.fourth_stars_one:
                // Fourth question, same pattern, writing to fourth. It is sent as the fourth score
                // argument.
                fourth = 1;
                fourthStarsOne.setBackgroundResource(R.mipmap.c_o);
                fourthStarsTwo.setBackgroundResource(R.mipmap.c_n);
                fourthStarsThree.setBackgroundResource(R.mipmap.c_n);
                fourthStarsFour.setBackgroundResource(R.mipmap.c_n);
                fourthStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.fourth_stars_two:
                fourth = 2;
                fourthStarsOne.setBackgroundResource(R.mipmap.c_o);
                fourthStarsTwo.setBackgroundResource(R.mipmap.c_o);
                fourthStarsThree.setBackgroundResource(R.mipmap.c_n);
                fourthStarsFour.setBackgroundResource(R.mipmap.c_n);
                fourthStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.fourth_stars_three:
                fourth = 3;
                fourthStarsOne.setBackgroundResource(R.mipmap.c_o);
                fourthStarsTwo.setBackgroundResource(R.mipmap.c_o);
                fourthStarsThree.setBackgroundResource(R.mipmap.c_o);
                fourthStarsFour.setBackgroundResource(R.mipmap.c_n);
                fourthStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.fourth_stars_four:
                fourth = 4;
                fourthStarsOne.setBackgroundResource(R.mipmap.c_o);
                fourthStarsTwo.setBackgroundResource(R.mipmap.c_o);
                fourthStarsThree.setBackgroundResource(R.mipmap.c_o);
                fourthStarsFour.setBackgroundResource(R.mipmap.c_o);
                fourthStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.fourth_stars_five:
                fourth = 5;
                fourthStarsOne.setBackgroundResource(R.mipmap.c_o);
                fourthStarsTwo.setBackgroundResource(R.mipmap.c_o);
                fourthStarsThree.setBackgroundResource(R.mipmap.c_o);
                fourthStarsFour.setBackgroundResource(R.mipmap.c_o);
                fourthStarsFive.setBackgroundResource(R.mipmap.c_o);
                break;

            //第五个问题的评价星星
            case R.id.fifth_stars_one:
                // Fifth question, same pattern, writing to fifth.
                fifth = 1;
                fifthStarsOne.setBackgroundResource(R.mipmap.c_o);
                fifthStarsTwo.setBackgroundResource(R.mipmap.c_n);
                fifthStarsThree.setBackgroundResource(R.mipmap.c_n);
                fifthStarsFour.setBackgroundResource(R.mipmap.c_n);
                fifthStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.fifth_stars_two:
                fifth = 2;
                fifthStarsOne.setBackgroundResource(R.mipmap.c_o);
                fifthStarsTwo.setBackgroundResource(R.mipmap.c_o);
                fifthStarsThree.setBackgroundResource(R.mipmap.c_n);
                fifthStarsFour.setBackgroundResource(R.mipmap.c_n);
                fifthStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.fifth_stars_three:
                fifth = 3;
                fifthStarsOne.setBackgroundResource(R.mipmap.c_o);
                fifthStarsTwo.setBackgroundResource(R.mipmap.c_o);
                fifthStarsThree.setBackgroundResource(R.mipmap.c_o);
                fifthStarsFour.setBackgroundResource(R.mipmap.c_n);
                fifthStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.fifth_stars_four:
                fifth = 4;
                fifthStarsOne.setBackgroundResource(R.mipmap.c_o);
                fifthStarsTwo.setBackgroundResource(R.mipmap.c_o);
                fifthStarsThree.setBackgroundResource(R.mipmap.c_o);
                fifthStarsFour.setBackgroundResource(R.mipmap.c_o);
                fifthStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.fifth_stars_five:
                fifth = 5;
                fifthStarsOne.setBackgroundResource(R.mipmap.c_o);
                fifthStarsTwo.setBackgroundResource(R.mipmap.c_o);
                fifthStarsThree.setBackgroundResource(R.mipmap.c_o);
                fifthStarsFour.setBackgroundResource(R.mipmap.c_o);
                fifthStarsFive.setBackgroundResource(R.mipmap.c_o);
                break;

            //第六个问题的评价星星
            case R.id.sixth_stars_one:
                // Sixth question, same pattern, writing to sixth.
                sixth = 1;
                sixthStarsOne.setBackgroundResource(R.mipmap.c_o);
                sixthStarsTwo.setBackgroundResource(R.mipmap.c_n);
                sixthStarsThree.setBackgroundResource(R.mipmap.c_n);
                sixthStarsFour.setBackgroundResource(R.mipmap.c_n);
                sixthStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.sixth_stars_two:
                sixth = 2;
                sixthStarsOne.setBackgroundResource(R.mipmap.c_o);
                sixthStarsTwo.setBackgroundResource(R.mipmap.c_o);
                sixthStarsThree.setBackgroundResource(R.mipmap.c_n);
                sixthStarsFour.setBackgroundResource(R.mipmap.c_n);
                sixthStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.sixth_stars_three:
                sixth = 3;
                sixthStarsOne.setBackgroundResource(R.mipmap.c_o);
                sixthStarsTwo.setBackgroundResource(R.mipmap.c_o);
                sixthStarsThree.setBackgroundResource(R.mipmap.c_o);
                sixthStarsFour.setBackgroundResource(R.mipmap.c_n);
                sixthStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.sixth_stars_four:
                sixth = 4;
                sixthStarsOne.setBackgroundResource(R.mipmap.c_o);
                sixthStarsTwo.setBackgroundResource(R.mipmap.c_o);
                sixthStarsThree.setBackgroundResource(R.mipmap.c_o);
                sixthStarsFour.setBackgroundResource(R.mipmap.c_o);
                sixthStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.sixth_stars_five:
                sixth = 5;
                sixthStarsOne.setBackgroundResource(R.mipmap.c_o);
                sixthStarsTwo.setBackgroundResource(R.mipmap.c_o);
                sixthStarsThree.setBackgroundResource(R.mipmap.c_o);
                sixthStarsFour.setBackgroundResource(R.mipmap.c_o);
                sixthStarsFive.setBackgroundResource(R.mipmap.c_o);
                break;

            //第七个问题的评价星星
            case R.id.seventh_stars_one:
                // Seventh question, same pattern, writing to seventh.
                seventh = 1;
                seventhStarsOne.setBackgroundResource(R.mipmap.c_o);
                seventhStarsTwo.setBackgroundResource(R.mipmap.c_n);
                seventhStarsThree.setBackgroundResource(R.mipmap.c_n);
                seventhStarsFour.setBackgroundResource(R.mipmap.c_n);
                seventhStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.seventh_stars_two:
                seventh = 2;
                seventhStarsOne.setBackgroundResource(R.mipmap.c_o);
                seventhStarsTwo.setBackgroundResource(R.mipmap.c_o);
                seventhStarsThree.setBackgroundResource(R.mipmap.c_n);
                seventhStarsFour.setBackgroundResource(R.mipmap.c_n);
                seventhStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.seventh_stars_three:
                seventh = 3;
                seventhStarsOne.setBackgroundResource(R.mipmap.c_o);
                seventhStarsTwo.setBackgroundResource(R.mipmap.c_o);
                seventhStarsThree.setBackgroundResource(R.mipmap.c_o);
                seventhStarsFour.setBackgroundResource(R.mipmap.c_n);
                seventhStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.seventh_stars_four:
                seventh = 4;
                seventhStarsOne.setBackgroundResource(R.mipmap.c_o);
                seventhStarsTwo.setBackgroundResource(R.mipmap.c_o);
                seventhStarsThree.setBackgroundResource(R.mipmap.c_o);
                seventhStarsFour.setBackgroundResource(R.mipmap.c_o);
                seventhStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.seventh_stars_five:
                seventh = 5;
                seventhStarsOne.setBackgroundResource(R.mipmap.c_o);
                seventhStarsTwo.setBackgroundResource(R.mipmap.c_o);
                seventhStarsThree.setBackgroundResource(R.mipmap.c_o);
                seventhStarsFour.setBackgroundResource(R.mipmap.c_o);
                seventhStarsFive.setBackgroundResource(R.mipmap.c_o);
                break;

            //第八个问题的评价星星
            case R.id.eighth_stars_one:
                // Eighth question, same pattern, writing to eighth. It is the last score passed
                // before level in submitComment.
                eighth = 1;
                eighthStarsOne.setBackgroundResource(R.mipmap.c_o);
                eighthStarsTwo.setBackgroundResource(R.mipmap.c_n);
                eighthStarsThree.setBackgroundResource(R.mipmap.c_n);
                eighthStarsFour.setBackgroundResource(R.mipmap.c_n);
                eighthStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.eighth_stars_two:
                eighth = 2;
                eighthStarsOne.setBackgroundResource(R.mipmap.c_o);
                eighthStarsTwo.setBackgroundResource(R.mipmap.c_o);
                eighthStarsThree.setBackgroundResource(R.mipmap.c_n);
                eighthStarsFour.setBackgroundResource(R.mipmap.c_n);
                eighthStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.eighth_stars_three:
                eighth = 3;
                eighthStarsOne.setBackgroundResource(R.mipmap.c_o);
                eighthStarsTwo.setBackgroundResource(R.mipmap.c_o);
                eighthStarsThree.setBackgroundResource(R.mipmap.c_o);
                eighthStarsFour.setBackgroundResource(R.mipmap.c_n);
                eighthStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.eighth_stars_four:
                eighth = 4;
                eighthStarsOne.setBackgroundResource(R.mipmap.c_o);
                eighthStarsTwo.setBackgroundResource(R.mipmap.c_o);
                eighthStarsThree.setBackgroundResource(R.mipmap.c_o);
                eighthStarsFour.setBackgroundResource(R.mipmap.c_o);
                eighthStarsFive.setBackgroundResource(R.mipmap.c_n);
                break;
            case R.id.eighth_stars_five:
                eighth = 5;
                eighthStarsOne.setBackgroundResource(R.mipmap.c_o);
                eighthStarsTwo.setBackgroundResource(R.mipmap.c_o);
                eighthStarsThree.setBackgroundResource(R.mipmap.c_o);
                eighthStarsFour.setBackgroundResource(R.mipmap.c_o);
                eighthStarsFive.setBackgroundResource(R.mipmap.c_o);
                break;

            //选择评价等级
            case R.id.level_one:
                // Picking a grade overwrites level outright. The last grade tapped before submit
                // is the one sent.
                level = "优";
                // All four views are recoloured on each tap. This removes the highlight from
                // whichever grade was picked before, so only one grade ever looks selected.
                levelOne.setTextColor(Color.parseColor("#FFFFFF"));
                levelOne.setBackgroundColor(Color.parseColor("#F5AC3B"));
                levelTwo.setTextColor(Color.parseColor("#343C44"));
                levelTwo.setBackgroundColor(Color.parseColor("#FFFFFF"));
                levelThree.setTextColor(Color.parseColor("#343C44"));
                levelThree.setBackgroundColor(Color.parseColor("#FFFFFF"));
                levelFour.setTextColor(Color.parseColor("#343C44"));
                levelFour.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            case R.id.level_two:
                // Second grade, stored as "良". Only levelTwo gets the highlighted colours.
                level = "良";
                levelOne.setTextColor(Color.parseColor("#343C44"));
                levelOne.setBackgroundColor(Color.parseColor("#FFFFFF"));
                levelTwo.setTextColor(Color.parseColor("#FFFFFF"));
                levelTwo.setBackgroundColor(Color.parseColor("#F5AC3B"));
                levelThree.setTextColor(Color.parseColor("#343C44"));
                levelThree.setBackgroundColor(Color.parseColor("#FFFFFF"));
                levelFour.setTextColor(Color.parseColor("#343C44"));
                levelFour.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            case R.id.level_three:
                // Third grade, stored as "中". Only levelThree gets the highlighted colours.
                level = "中";
                levelOne.setTextColor(Color.parseColor("#343C44"));
                levelOne.setBackgroundColor(Color.parseColor("#FFFFFF"));
                levelTwo.setTextColor(Color.parseColor("#343C44"));
                levelTwo.setBackgroundColor(Color.parseColor("#FFFFFF"));
                levelThree.setTextColor(Color.parseColor("#FFFFFF"));
                levelThree.setBackgroundColor(Color.parseColor("#F5AC3B"));
                levelFour.setTextColor(Color.parseColor("#343C44"));
                levelFour.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            case R.id.level_four:
                // Fourth grade, stored as "差". Only levelFour gets the highlighted colours.
                level = "差";
                levelOne.setTextColor(Color.parseColor("#343C44"));
                levelOne.setBackgroundColor(Color.parseColor("#FFFFFF"));
                levelTwo.setTextColor(Color.parseColor("#343C44"));
                levelTwo.setBackgroundColor(Color.parseColor("#FFFFFF"));
                levelThree.setTextColor(Color.parseColor("#343C44"));
                levelThree.setBackgroundColor(Color.parseColor("#FFFFFF"));
                levelFour.setTextColor(Color.parseColor("#FFFFFF"));
                levelFour.setBackgroundColor(Color.parseColor("#F5AC3B"));
                break;
        }
    }


    /**
     * Builds and sends the rating request, with results handled in the anonymous callback. The
     * activity's fields are read when the call is made, so later taps do not change a request that
     * has already gone out.
     */
    private void submitComment() {
        // Every numeric value is turned into a string by concatenating it with "". For example,
        // recordId 42 becomes "42", and an unscored question becomes "0". The order of arguments
        // is userId, token, recordId, the eight scores from first to eighth, then level, so
        // reordering them changes which server field each value fills. The login values are read
        // anew on every submit.
        Api.submitComment(this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"), recordId + "", first + "", second + "", third + "", fourth + "", fifth + "", sixth + "", seventh + "", eighth + "", level, new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                // Writes the raw server response to standard output for debugging. The response
                // text is not parsed.
                System.out.println("提交评价成功" + rspData);
                // Shows the "发布成功！" toast, which names the activity as its context. It is shown
                // before finish is called.
                Toast.makeText(WriteCommentActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();

                // The activity closes only after a successful response. This returns the user to
                // whatever screen started it.
                WriteCommentActivity.this.finish();
            }

            @Override
            public void failed(String msg) {
                // On failure the message from the callback is shown and the activity stays open.
                // All scores and the grade are kept, so tapping submit again resends the same
                // values.
                Toast.makeText(WriteCommentActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
