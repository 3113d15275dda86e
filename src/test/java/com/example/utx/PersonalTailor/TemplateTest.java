/*
 * Tests the category list (Updapemodelclass), applying for a template (PersonalTailor), the user's
 * template list (Modeltailoerlist) and a template's details (Modeltailoerfilldetails). Each test
 * logs in and seeds categories or templates through MainApi and ModelApi using the user's id, then
 * opens the screens. Rows are read by asking each list's adapter to draw every position, then
 * flattening each view's texts or reading its check box. ModelApi.templates reports each stored
 * template as name|type|intro|review|fields, which is how submissions are checked.
 */
package com.example.utx.PersonalTailor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.utx.AppTest;
import com.example.utx.MainActivity;
import com.example.utx.R;
import com.example.utx.setting.Updapemodelclass;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.MainApi;
import standin.ModelApi;

/** The user's categories and templates: Updapemodelclass (the main screen's 新建分类), PersonalTailor, Modeltailoerlist, Modeltailoerfilldetails. */
public class TemplateTest extends AppTest {
    /**
     * Numeric id of the logged-in user, set by openCategories and read later by assertions on
     * ModelApi.
     */
    private int user;

    /** Logs in and opens 分类与模板 from the main screen; the setup step runs with the user's id first. */
    private Updapemodelclass openCategories(java.util.function.IntConsumer setup) {
        MainActivity main = logIn();
        // parseInt throws NumberFormatException when the id is missing, because the default is "".
        user = Integer.parseInt(app.getSharedPreferences("test", Context.MODE_PRIVATE).getString("user_id", ""));
        // Seeding happens after login but before the category screen opens, so the screen's first
        // load already sees the data.
        setup.accept(user);
        click(main, R.id.add_newfeilei);
        Updapemodelclass categories = follow(main, Updapemodelclass.class);
        waitFor("the categories", () -> ((AdapterView<?>) categories.findViewById(R.id.updapemodel_listview)).getAdapter() != null);
        return categories;
    }

    private PersonalTailor openApply() {
        Updapemodelclass categories = openCategories(user -> { });
        click(categories, R.id.updapemodel_apply);
        PersonalTailor apply = follow(categories, PersonalTailor.class);
        // The apply screen offers 6 fields; waiting for all 6 keeps tick positions from pointing
        // at cells not yet there.
        waitFor("the fields", () -> cells(apply, R.id.models_listname).size() == 6);
        return apply;
    }

    /** The views of each row of a list or grid, as its adapter draws them. */
    private static List<View> cells(Activity activity, int id) {
        // Works for both lists and grids because only the AdapterView API is used.
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        List<View> cells = new ArrayList<View>();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A null convertView makes the adapter draw a fresh view for each position, so every
            // row is included whether or not it is on screen. Without an adapter the list is
            // empty.
            cells.add(adapter.getView(i, null, list));
        }
        return cells;
    }

    private static List<String> rows(Activity activity, int id) {
        List<String> rows = new ArrayList<String>();
        for (View cell : cells(activity, id)) {
            // Each row becomes one string, so a whole list can be compared with a single list of
            // expected strings.
            rows.add(texts(cell));
        }
        return rows;
    }

    /** The texts the view shows, space-separated. */
    private static String texts(View view) {
        // A TextView gives its own text; any other view gives its children's texts joined by
        // spaces.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> texts = new ArrayList<String>();
        // Example: a row holding TextViews "工作" and "修改" gives "工作 修改". A view that is neither a
        // TextView nor a group gives "".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.add(texts(((ViewGroup) view).getChildAt(i)));
        }
        return String.join(" ", texts);
    }

    /** The labels of the checked field cells. */
    private static List<String> checked(Activity activity, int id) {
        List<String> checked = new ArrayList<String>();
        for (View cell : cells(activity, id)) {
            // Each cell is expected to hold a persiontailor_check box; its label, not its
            // position, is what gets returned.
            CheckBox box = (CheckBox) cell.findViewById(R.id.persiontailor_check);
            if (box.isChecked()) {
                checked.add(box.getText().toString());
            }
        }
        return checked;
    }

    private static void tick(Activity activity, int id, int... positions) {
        // All positions index one list drawn once, so clicking one cell does not shift the others.
        List<View> cells = cells(activity, id);
        for (int position : positions) {
            cells.get(position).findViewById(R.id.persiontailor_check).performClick();
        }
    }

    private static void waitForDialog(String text) {
        waitFor("dialog " + text, () -> {
            // The dialog can be null or not yet showing while waiting, so both are checked before
            // its text is read.
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            TextView shown = dialog == null ? null : (TextView) dialog.findViewById(R.id.aes_name);
            return shown != null && dialog.isShowing() && text.equals(shown.getText().toString());
        });
    }

    @Test
    public void theUsersCategoriesAreListedAndRenamed() {
        Updapemodelclass categories = openCategories(user -> {
            MainApi.addCategory(user, "工作");
            MainApi.addCategory(user, "家庭");
        });
        // Each category row shows its name followed by the edit label.
        assertEquals(Arrays.asList("工作 修改", "家庭 修改"), rows(categories, R.id.updapemodel_listview));

        AdapterView<?> list = (AdapterView<?>) categories.findViewById(R.id.updapemodel_listview);
        // Position 1 is the second category, 家庭.
        list.performItemClick(null, 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.title_content)).setText("亲戚朋友们");
        dialog.findViewById(R.id.title_yes).performClick();
        waitForToast("分类名称不能超过四位数！");
        ((TextView) dialog.findViewById(R.id.title_content)).setText("亲友");
        dialog.findViewById(R.id.title_yes).performClick();
        waitForToast("修改成功");
        waitFor("the new name", () -> rows(categories, R.id.updapemodel_listview).contains("亲友 修改"));
        assertEquals(Arrays.asList("工作 修改", "亲友 修改"), rows(categories, R.id.updapemodel_listview));
    }

    @Test
    public void anAppliedTemplateIsSentWithItsFieldsAndGoesToReview() {
        PersonalTailor apply = openApply();
        type(apply, R.id.add_mondelname, "会议");
        type(apply, R.id.add_modelintroduce, "开会用");
        // Cells 0, 1 and 2 are the name, time and address fields, stored as
        // et_name,et_time,et_address.
        tick(apply, R.id.models_listname, 0, 1, 2);
        // Picks the public type, stored as "1"; the stored review state starts at "0".
        click(apply, R.id.persionall);
        click(apply, R.id.application_model);

        waitForDialog("申请提交成功，我们将在1~3个工作日内完成审核！");
        assertEquals(Collections.singletonList("会议|1|开会用|0|et_name,et_time,et_address"), ModelApi.templates(user));
        // After a successful submission the form is cleared: empty name and no ticked fields.
        assertEquals("", text(apply, R.id.add_mondelname));
        assertEquals(Collections.emptyList(), checked(apply, R.id.models_listname));
    }

    @Test
    public void aWrongSelectionOrNoTypeGetsTheCodesToastAndSendsNothing() {
        PersonalTailor apply = openApply();
        type(apply, R.id.add_mondelname, "会议");
        // The first attempt has no fields ticked; the next ticks only cell 1, which lacks the
        // required name field.
        click(apply, R.id.application_model);
        waitForToast("模板字段不能为空！");
        tick(apply, R.id.models_listname, 1);
        click(apply, R.id.application_model);
        waitForToast("名称字段为必选字段");
        // With cell 0 added, the fields are valid but no type has been picked, so the submission
        // fails and nothing is stored.
        tick(apply, R.id.models_listname, 0);
        click(apply, R.id.application_model);
        waitForToast("提交数据失败，请重试！");
        assertEquals(Collections.emptyList(), ModelApi.templates(user));
    }

    @Test
    public void submittingWithoutTheFieldsAsksForFields() {
        // A refused template ("-1"), so its details screen offers to change and resubmit it.
        Updapemodelclass categories = openCategories(user -> ModelApi.setReview(ModelApi.addTemplate(user, "周报", "2", "", "et_name"), "-1", ""));
        click(categories, R.id.updapemodel_mine);
        Modeltailoerlist list = follow(categories, Modeltailoerlist.class);
        waitFor("the template", () -> cells(list, R.id.modeltailoer_listview).size() == 1);
        // Going offline before opening the details means its fields never load, so submitting
        // meets the empty-fields check.
        online(false);
        ((AdapterView<?>) list.findViewById(R.id.modeltailoer_listview)).performItemClick(null, 0, 0);
        Modeltailoerfilldetails details = follow(list, Modeltailoerfilldetails.class);
        waitForToast("获取数据失败，请检查网络！");
        click(details, R.id.modeltailoer_xg);
        waitForToast("模板字段不能为空！");

        // The categories activity stays live underneath, so the apply screen can be opened from
        // it, also offline.
        click(categories, R.id.updapemodel_apply);
        PersonalTailor apply = follow(categories, PersonalTailor.class);
        waitForToast("获取数据失败，请检查网络！");
        click(apply, R.id.application_model);
        waitForToast("模板字段不能为空！");
    }

    @Test
    public void aRefusedTemplateIsChangedAndResubmitted() {
        // Array slots let the setup lambda hand back the ids it creates, since lambdas cannot
        // assign local variables.
        int[] ids = new int[2];
        Updapemodelclass categories = openCategories(user -> {
            ids[0] = ModelApi.addTemplate(user, "周报", "2", "每周一份", "et_name", "et_time");
            ids[1] = ModelApi.addTemplate(user, "出差", "1", "外出", "et_name", "et_address");
            ModelApi.setReview(ids[0], "-1", "字段太少");
            ModelApi.setReview(ids[1], "1", "");
        });
        click(categories, R.id.updapemodel_mine);
        Modeltailoerlist list = follow(categories, Modeltailoerlist.class);
        waitFor("the templates", () -> cells(list, R.id.modeltailoer_listview).size() == 2);
        // Type "2" shows as 私人模板 and "1" as 公共模板; review "-1" shows as 审核失败 and "1" as 审核成功; the
        // intro comes last.
        assertEquals(Arrays.asList("周报 私人模板 审核失败 每周一份", "出差 公共模板 审核成功 外出"), rows(list, R.id.modeltailoer_listview));

        AdapterView<?> rowsView = (AdapterView<?>) list.findViewById(R.id.modeltailoer_listview);
        rowsView.performItemClick(null, 0, 0);
        Modeltailoerfilldetails details = follow(list, Modeltailoerfilldetails.class);
        waitFor("the fields", () -> cells(details, R.id.modeltailoer_change).size() == 6);
        assertEquals("周报", text(details, R.id.tailoerdetails_name));
        assertEquals("私人模板", text(details, R.id.tailoerdetails_type));
        assertEquals("审核失败", text(details, R.id.tailoerdetails_jg));
        assertEquals("字段太少", text(details, R.id.tailoerdetails_yy));
        // The seeded fields et_name and et_time come back ticked under their labels 名称 and 时间.
        assertEquals(Arrays.asList("名称", "时间"), checked(details, R.id.modeltailoer_change));

        type(details, R.id.tailoerdetails_name, "周报表");
        // Cell 5 adds et_content to the stored fields.
        tick(details, R.id.modeltailoer_change, 5);
        click(details, R.id.modeltailoer_xg);
        // The finish label changes to the in-review text once the resubmission is accepted.
        waitFor("审核中", () -> "审核中......".equals(text(details, R.id.modeltailoer_finish)));
        waitForDialog("申请提交成功，我们将在1~3个工作日内完成审核！");
        // The resubmitted template has the new name and fields and review "0" again; the other
        // template is unchanged.
        assertEquals(Arrays.asList("周报表|2|每周一份|0|et_name,et_time,et_content", "出差|1|外出|1|et_name,et_address"),
                ModelApi.templates(user));
    }
}
