/*
 * Binds each map in a list of string maps to an admin report row and gives the row two buttons
 * that open confirmation dialogs. The row shows the title, the name, the part of reg_date before
 * the first space, and a processing status. getView reuses inflated rows through a ViewHolder kept
 * in the view tag, so child lookups run once per inflated view. The dialogs' positive buttons read
 * mid, bbs_mid and tablename for the row's index from the list when clicked and pass them to
 * static methods of AdminReportActivity. getCount, getItem and getItemId read the same list, which
 * the adapter holds by reference without copying.
 */
package kr.co.alsatia.camper.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.AdminReportActivity;
import kr.co.alsatia.camper.R;

public class AdminReportListAdapter extends BaseAdapter {
    DisplayImageOptions options;
    private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Backing data, one map per row keyed by field name; the caller's list is used directly, so
     * changes to it appear once the list view is told to refresh.
     */
    private ArrayList<HashMap<String, String>> minmullist;
    private int resourceLayoutId;
    private LayoutInflater mInflater;
    private Display display;
    /**
     * Overwritten on every getView call with the row being bound; the click handlers re-read the
     * list by position instead, since by click time this field holds whichever row was bound last.
     */
    HashMap<String, String> rowlist;
    private Context mContext;

    /**
     * resourceID is the row layout inflated for each new view; the inflater, default display and
     * context are taken from ctx once here.
     */
    public AdminReportListAdapter(Context ctx, int resourceID, ArrayList<HashMap<String, String>> minmullist) {
        this.minmullist = minmullist;
        this.resourceLayoutId = resourceID;
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wind = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        display = wind.getDefaultDisplay();
        mContext = ctx;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final float displayWidth = display.getWidth();
        final float displayHeight = display.getHeight();

        rowlist = minmullist.get(position);

        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are looked up once and stored in the tag; a recycled view already carries its
        // holder.
        if (convertView == null) {
            convertView = mInflater.inflate(resourceLayoutId, null);
            holder = new ViewHolder();
            holder.adminReportTitle = (TextView) convertView.findViewById(R.id.admin_report_title);
            holder.noticeAdmin = (TextView) convertView.findViewById(R.id.notice_admin);
            holder.noticeDatetime = (TextView) convertView.findViewById(R.id.notice_datetime);
            holder.reportStatus = (TextView) convertView.findViewById(R.id.report_status);
            holder.reportActDelete = (Button) convertView.findViewById(R.id.admin_report_actdelete);
            holder.reportDelete = (Button) convertView.findViewById(R.id.admin_report_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.smallgroupboard_no_img)
                .showImageForEmptyUri(R.drawable.smallgroupboard_no_img)
                .showImageOnFail(R.drawable.smallgroupboard_no_img)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Rows stored as null get no text and no listeners set.
        if (rowlist != null) {
            String[] datetime;

            // Each row needs reg_date and isproc, since a missing key returns null and the split
            // or equals call throws; split keeps the text before the first space, so "A B" shows
            // "A" and a value with no space is shown whole.
            datetime = rowlist.get("reg_date").split(" ");

            holder.adminReportTitle.setText(rowlist.get("title"));
            holder.noticeAdmin.setText(rowlist.get("name"));
            holder.noticeDatetime.setText(datetime[0]);

            // Only the exact values N (in progress) and Y (processing complete) set the status
            // text; any other value leaves the text unchanged.
            if (rowlist.get("isproc").equals("N")) {
                holder.reportStatus.setText("처리중");
            } else if (rowlist.get("isproc").equals("Y")) {
                holder.reportStatus.setText("처리완료");
            }

            // A new listener is set on every bind so that a recycled button acts on the row now at
            // this position, not the one it showed before.
            holder.reportActDelete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
                    // setCancelable(false) stops the back key from dismissing the dialog, so it
                    // closes only through one of its two buttons.
                    alt_bld.setMessage(mContext.getString(R.string.admin_report_actdelete))
                            .setCancelable(false)
                            .setPositiveButton(mContext.getString(R.string.actdelete),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // position is captured as final, so this reads
                                            // whatever row sits at that index when the user
                                            // confirms; if the list changed in between, that can
                                            // be a different row from the one displayed.
                                            AdminReportActivity.reportActDelete(minmullist.get(position).get("mid"), minmullist.get(position).get("bbs_mid"), minmullist.get(position).get("tablename"));

                                        }
                                    }).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel only dismisses the dialog, and the activity is never called.
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = alt_bld.create();
                    alert.setTitle(mContext.getString(R.string.admin_report));
                    alert.show();
                }
            });

            // Same dialog flow as the button above, but confirming calls reportDelete with the
            // same three keys.
            holder.reportDelete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
                    alt_bld.setMessage(mContext.getString(R.string.admin_report_delete))
                            .setCancelable(false)
                            .setPositiveButton(mContext.getString(R.string.actdelete),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            AdminReportActivity.reportDelete(minmullist.get(position).get("mid"), minmullist.get(position).get("bbs_mid"), minmullist.get(position).get("tablename"));
                                        }
                                    }).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = alt_bld.create();
                    alert.setTitle(mContext.getString(R.string.admin_report));
                    alert.show();
                }
            });
        }
        return convertView;
    }

    public int getCount() {
        return minmullist.size();
    }

    public Object getItem(int position) {
        return minmullist.get(position);
    }

    public long getItemId(int position) {
        // The index doubles as the id, so an item's id changes when rows before it are inserted or
        // removed.
        return position;
    }

    // Fades an image in only the first time its URI is displayed.
    static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so every instance of this listener shares one record of shown URIs for as long
         * as the class is loaded; entries are only added, and contains scans the whole list.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed load gives a null bitmap, so no fade runs and the URI stays unrecorded,
            // letting a later successful load still fade in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // The fade runs for 500 ms, and recording the URI afterwards makes later
                    // displays of the same image appear at once.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Holds a row's child views in the view tag so findViewById runs only when a row is first
     * inflated.
     */
    public class ViewHolder {
        boolean addImg = true;
        TextView adminReportTitle;
        TextView noticeAdmin;
        TextView noticeDatetime;
        TextView reportStatus;
        Button reportActDelete;
        Button reportDelete;
    }
}
