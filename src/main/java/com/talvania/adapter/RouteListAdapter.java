/*
 * Backs the routes list of RoutesListFragment with swipeable rows. getView fills each row from a
 * cached ViewHolder, joins the route's place names and picks the row colours from its position. It
 * tags the view, edit and delete options with the current route and sets the SwipeLayout so those
 * options pull out from the right edge. The shared prevSwipedLayout records the row last released
 * after a swipe. Releasing another row, opening a route or pressing either dialog button closes
 * that row. Every action goes back through the fragment, either as startActivityForResult or as
 * deleteRoute.
 */
package com.talvania.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvania.AddRouteActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.fragments.RoutesListFragment;
import com.talvania.model.DeleteRoute;
import com.talvania.model.GetPlace;
import com.talvania.model.GetRouteModel;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

/**
 * Shows routes in swipeable rows with view, edit and delete options. View and edit open
 * AddRouteActivity from the fragment, edit with request code 1 so a saved change reloads the list;
 * delete asks first and then goes through RoutesListFragment.deleteRoute.
 */
public class RouteListAdapter extends BaseAdapter {

    /**
     * Place names are joined in route order, e.g. "Depot → Market → Depot".
     */
    private static final String SEPARATOR = " \u2192 ";
    /**
     * Used for the inflater, strings, colours, the intent and the AlertDialog, so it must be able
     * to show a dialog window.
     */
    private Context ctx;
    private LayoutInflater lInflater;
    private ArrayList<GetRouteModel.Rows> routeList;
    /**
     * Launches go through the fragment so the result comes back to its onActivityResult, and
     * deletes go through its deleteRoute.
     */
    private RoutesListFragment fragment;
    /**
     * Null until the first swipe release. It may still point at a row view that has since been
     * recycled for another route.
     */
    public SwipeLayout prevSwipedLayout;

    public RouteListAdapter(RoutesListFragment fragment, Context ctx, ArrayList<GetRouteModel.Rows> routeList) {
        this.fragment = fragment;
        this.ctx = ctx;
        this.routeList = routeList;
        // Same inflater LayoutInflater.from would return.
        lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prevSwipedLayout = null;
    }

    /**
     * Swaps the list reference; the caller refreshes the view.
     */
    public void setData(ArrayList<GetRouteModel.Rows> routeList) {
        // No notifyDataSetChanged here; without one the ListView keeps showing the old rows.
        this.routeList = routeList;
    }

    @Override
    public int getCount() {
        // The list must not be null.
        return routeList.size();
    }

    @Override
    public Object getItem(int position) {
        return routeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.route_list_row, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);
            viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLayout);
            viewHolder.subLayout = (RelativeLayout) convertView.findViewById(R.id.subLayout);
            viewHolder.txtRouteName = (TextView) convertView.findViewById(R.id.txtRouteName);
            viewHolder.txtPlaces = (TextView) convertView.findViewById(R.id.txtPlaces);
            viewHolder.viewThread = (TextView) convertView.findViewById(R.id.viewThread);
            viewHolder.EditThread = (TextView) convertView.findViewById(R.id.EditThread);
            viewHolder.deleteThread = (TextView) convertView.findViewById(R.id.deleteThread);
            viewHolder.txtRouteName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.txtPlaces.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.viewThread.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.EditThread.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.deleteThread.setTypeface(FleetProAdminApplication.fontTypeFace);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GetRouteModel.Rows route = routeList.get(position);
        // TextUtils.isEmpty treats null and "" alike, so both show an empty name.
        viewHolder.txtRouteName.setText(TextUtils.isEmpty(route.getRoute_name()) ? "" : route.getRoute_name());

        StringBuilder sb = new StringBuilder();
        // A null places list leaves sb empty. For example, places A and B give "A → B", shown
        // after the Places string and a space.
        if (route.getPlaces() != null) {
            for (GetPlace.Rows place : route.getPlaces()) {
                if (sb.length() > 0) {
                    sb.append(SEPARATOR);
                }
                sb.append(place.getItemName());
            }
        }
        // A route without places shows no prefix either, so a recycled row keeps no old text.
        if (sb.length() > 0) {
            viewHolder.txtPlaces.setText(ctx.getString(R.string.Places) + " " + sb.toString());
        } else {
            viewHolder.txtPlaces.setText("");
        }

        // Colours cycle every 16 rows, as in the other list screens; the last row stays white.
        int colorPos = position % 16;
        // colorPos is always 0..15, e.g. position 17 gives 1, so both colour arrays need at least
        // 16 entries.
        viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[colorPos]);
        // Compared with the current list size, so after a page grows the list, the former last row
        // gets its cycled colour again.
        if (position == routeList.size() - 1) {
            viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(R.color.white));
        } else {
            viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[colorPos]));
        }

        // Tags are reset on every bind, so after recycling a click uses the route shown now.
        viewHolder.viewThread.setTag(route);
        viewHolder.viewThread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // View mode uses request code 2, separate from edit's 1.
                openRoute((GetRouteModel.Rows) v.getTag(), "view", 2);
            }
        });

        viewHolder.EditThread.setTag(route);
        viewHolder.EditThread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRoute((GetRouteModel.Rows) v.getTag(), "edit", 1);
            }
        });

        viewHolder.deleteThread.setTag(route);
        viewHolder.deleteThread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route is read from the tag at click time, not captured at bind.
                confirmationAlertDialog(ctx.getString(R.string.DeleteRouteTitle), ctx.getString(R.string.DeleteRouteMsg), (GetRouteModel.Rows) v.getTag());
            }
        });

        // PullOut slides the options view in beside the row content; only the right edge is set up
        // and left swipes are turned off.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.options));
        viewHolder.swipeLayout.setLeftSwipeEnabled(false);
        viewHolder.swipeLayout.mViewBoundCache.clear();
        // One listener per row view; a recycled row keeps the one it already has.
        if (viewHolder.swipeListener == null) {
            // Only onHandRelease acts; the other callbacks are required by the interface.
            viewHolder.swipeListener = new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                }

                @Override
                public void onClose(SwipeLayout layout) {
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                    // Releasing a different row closes the one already open.
                    if (prevSwipedLayout != null && layout != prevSwipedLayout) {
                        prevSwipedLayout.close();
                    }
                    // Also recorded when the same row is released again, so it stays the row to
                    // close.
                    prevSwipedLayout = layout;
                }
            };
            viewHolder.swipeLayout.addSwipeListener(viewHolder.swipeListener);
        }
        return convertView;
    }

    /**
     * Opens the route screen with the route and the mode ("view" or "edit") in its "Type" extra.
     */
    private void openRoute(GetRouteModel.Rows route, String type, int requestCode) {
        // The open row is closed before launching, so it is not left open when the list comes
        // back.
        if (prevSwipedLayout != null) {
            prevSwipedLayout.close();
        }
        // A null route returns after closing the row, with nothing launched.
        if (route == null) {
            return;
        }
        Intent intent = new Intent(ctx, AddRouteActivity.class);
        intent.putExtra("Type", type);
        // Intent accepts this object only if Rows is Serializable or Parcelable.
        intent.putExtra("routeModel", route);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons dismiss it. Both close the open
     * swipe row first; only the positive one sends the delete.
     */
    private void confirmationAlertDialog(String title, String message, final GetRouteModel.Rows route) {
        // The message and title go through the same span styling used for action bar titles.
        SpannableString ss1 = Constant.actionBarTitle(ctx, message);
        SpannableString ss2 = Constant.actionBarTitle(ctx, title);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setTitle(ss2);
        alertDialogBuilder
                .setMessage(ss1)
                .setCancelable(false)
                .setPositiveButton(ctx.getResources().getString(R.string.CommonDelete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (prevSwipedLayout != null) {
                            prevSwipedLayout.close();
                        }
                        DeleteRoute deleteRoute = new DeleteRoute();
                        // Only the route id is sent to the server.
                        deleteRoute.setId(route.getId());
                        fragment.deleteRoute(deleteRoute);
                        dialog.cancel();
                    }
                })
                .setNegativeButton(ctx.getResources().getString(R.string.CommonCancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (prevSwipedLayout != null) {
                            prevSwipedLayout.close();
                        }
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // The buttons exist only after show(), so they are styled here.
        Typeface font = Typeface.createFromAsset(ctx.getAssets(), "fonts/quicksandmedium.ttf");
        Button positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positive.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        negative.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        positive.setTypeface(font);
        negative.setTypeface(font);
    }

    /**
     * Public and static, so it holds no reference to the adapter.
     */
    public static class ViewHolder {
        public SwipeLayout swipeLayout;
        /**
         * Null means no listener has been added to this row view yet; getView checks it to add
         * exactly one.
         */
        public SwipeLayout.SwipeListener swipeListener;
        public RelativeLayout mainLayout, subLayout;
        public TextView txtRouteName, txtPlaces;
        public TextView viewThread, EditThread, deleteThread;
    }
}
