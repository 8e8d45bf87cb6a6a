/*
 * Shows report files grouped by category in an ExpandableListView. Groups come from the
 * categoryReportFiles list in order, and each group's children are looked up in the reportFiles
 * map keyed by that category object. A category with no map entry makes get return null, and the
 * call on that result then throws. Group views show the category name, aligned left or right by
 * language. Child views show a file's name, HTML description, page count and size, with fonts
 * chosen by language, and on tablets they are resized on every bind; both kinds reuse convertView
 * when one is given.
 */
package ids.undp.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.classes.Actions;
import ids.undp.models.CategoryReportFile;
import ids.undp.models.ReportFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableReportsAdapter extends BaseExpandableListAdapter {
    private Activity context;
    private ArrayList<CategoryReportFile> categoryReportFiles;
    /**
     * Holds the child last bound by getChildView; each call overwrites it and reads it only within
     * that call.
     */
    private ReportFile childObject;
    boolean tabletSize;
    private HashMap<CategoryReportFile, List<ReportFile>> reportFiles;

    public ExpandableReportsAdapter(Activity context, ArrayList<CategoryReportFile> categoryReportFiles,
                                    HashMap<CategoryReportFile, List<ReportFile>> reportFiles, boolean tabletSize) {
        this.context = context;
        this.categoryReportFiles = categoryReportFiles;
        this.reportFiles = reportFiles;
        this.tabletSize = tabletSize;
    }

    @Override
    public ReportFile getChild(int groupPosition, int childPosititon) {
        // The lookup uses the category object itself as the key, so it relies on
        // CategoryReportFile's equals and hashCode matching the keys stored in the map.
        return this.reportFiles.get(this.categoryReportFiles.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is only its position inside its group, so ids repeat across groups;
        // hasStableIds reports false accordingly.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        childObject = getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so layout parameters on the root of the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.report_file_item_layout, null);
        }

        LinearLayout rlItem = convertView.findViewById(R.id.rlItem);
        TextView tvPages = convertView.findViewById(R.id.tvPages);

        TextView tvTitle = convertView.findViewById(R.id.tvFileTitle);
        TextView tvDescription = convertView.findViewById(R.id.tvFileDescription);
        TextView tvNoOfPages = convertView.findViewById(R.id.tvNumberOfPages);
        TextView tvFileSize = convertView.findViewById(R.id.tvFileSize);

        if (MyApplication.lang.equals("en")) {
            tvTitle.setText(childObject.getNameEn());
            tvDescription.setText(Html.fromHtml(childObject.getDescriptionEn()));
            tvNoOfPages.setText(childObject.getNoOfPages());
            tvFileSize.setText(childObject.getFileSize());

            tvTitle.setTypeface(MyApplication.opensanregular);
            tvDescription.setTypeface(MyApplication.opensanregular);
            tvNoOfPages.setTypeface(MyApplication.opensanregular);
            tvPages.setTypeface(MyApplication.opensanregular);
            tvFileSize.setTypeface(MyApplication.opensanregular);
        } else {
            tvTitle.setText(childObject.getNameAr());
            tvDescription.setText(Html.fromHtml(childObject.getDescriptionAr()));
            tvNoOfPages.setText(childObject.getNoOfPages());
            tvFileSize.setText(childObject.getFileSize());

            tvTitle.setTypeface(MyApplication.droidRegular);
            tvDescription.setTypeface(MyApplication.droidRegular);
            tvNoOfPages.setTypeface(MyApplication.droidRegular);
            tvPages.setTypeface(MyApplication.droidRegular);
            // The file size keeps the English font in both languages.
            tvFileSize.setTypeface(MyApplication.opensanregular);
        }
        // Resizing runs on every bind, recycled views included; phone-sized rows are not resized
        // here.
        if (tabletSize)
            Actions.setTabletViewResizingListRow(convertView, context);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.reportFiles.get(this.categoryReportFiles.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.categoryReportFiles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.categoryReportFiles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.category_file_layout, null);
        }

        CategoryReportFile headerItem = (CategoryReportFile) getGroup(groupPosition);

        LinearLayout llItem = convertView.findViewById(R.id.llItem);
        TextView tvTitle = convertView.findViewById(R.id.tvCategoryTitle);

        if (MyApplication.lang.equals("en")) {
            // LEFT and RIGHT are absolute gravities, so alignment follows the language choice and
            // not the layout direction.
            tvTitle.setGravity(Gravity.LEFT);
            tvTitle.setText(headerItem.getNameEn());
            tvTitle.setTypeface(MyApplication.opensansBol);

        } else {
            tvTitle.setGravity(Gravity.RIGHT);
            tvTitle.setText(headerItem.getNameAr());
            tvTitle.setTypeface(MyApplication.gdenarBold);
        }


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because ids are positions rather than identities of the items.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
