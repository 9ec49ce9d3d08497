/*
 * Feeds a reorderable list of geofence group entries to a ListView and reports each change back to
 * its owner through a Handler. getView fills each row with the item name and, unless the mode
 * string is "View", shows drag and remove icons. Tapping remove deletes matching entries from the
 * list and posts a message with arg1 1. swapItems, called through Swappable, exchanges two entries
 * in place, refreshes the list and posts a message with arg1 2. Both messages carry the same list
 * object the adapter holds, so the receiver sees the current contents and order.
 */
package com.talvania.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.model.GetGeofenceGroupList;
import com.nhaarman.listviewanimations.util.Swappable;

import java.util.List;

public class GeofenceDraggableListAdapter extends BaseAdapter implements Swappable
{
    /**
     * Held by reference, so removals and swaps made here also change the caller's list.
     */
    public List<GetGeofenceGroupList.Data> placeItems;
    private Context ctx ;
    private LayoutInflater lInflater;
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it only has
     * meaning inside getView.
     */
    private ViewHolder viewHolder = null;
    /**
     * Compared against "View", ignoring case, in getView; any other value, including the default
     * "Add", shows the drag and remove icons.
     */
    private String  operationType="Add";
    private Handler callbackHandler;

    public static class ViewHolder
    {
        public TextView tvTitle;
        public ImageView ivDrag, ivCross;
    }

    public GeofenceDraggableListAdapter(Context context, List<GetGeofenceGroupList.Data> place,Handler callbackHandler,String type)
    {
        ctx = context;
        placeItems = place;
        operationType = type;
        this.callbackHandler=callbackHandler;
        lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list for the new data to
     * appear.
     */
    public void setData(List<GetGeofenceGroupList.Data> data) {placeItems = data;}

    /**
     * Like setData, this only takes effect on the next getView pass.
     */
    public void  setType(String type){operationType = type;}

    @Override
    public int getCount() {return placeItems.size();}

    @Override
    public GetGeofenceGroupList.Data getItem(int position) {return placeItems.get(position);}

    @Override
    public long getItemId(int position)
    {
        // The id follows the item rather than its position, so after a swap each item keeps its
        // id; hasStableIds below reports this.
        return getItem(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if(convertView==null)
        {
            convertView = lInflater.inflate(R.layout.trip_place_listrow, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.ivCross = (ImageView) convertView.findViewById(R.id.ivCross);
            viewHolder.ivDrag = (ImageView) convertView.findViewById(R.id.ivDragIcon);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Both branches set visibility because a recycled row may still carry the state from an
        // earlier call.
        if(("View").equalsIgnoreCase(operationType))
        {
            viewHolder.ivCross.setVisibility(View.GONE);
            viewHolder.ivDrag.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.ivCross.setVisibility(View.VISIBLE);
            viewHolder.ivDrag.setVisibility(View.VISIBLE);
        }

        GetGeofenceGroupList.Data item = placeItems.get(position);
        viewHolder.tvTitle.setText(item.getItemName());
        // The item is stored on the remove icon so the click handler reads the row's current item
        // from the view, not from the captured position.
        viewHolder.ivCross.setTag(item);

        viewHolder.ivCross.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                GetGeofenceGroupList.Data selectedPlaceItem =  (GetGeofenceGroupList.Data)v.getTag();
                if(selectedPlaceItem!=null)
                {
                    for(int i=0;i<placeItems.size();i++)
                    {
                        // Matching is by id, ignoring case, and the loop continues after a match.
                        // A message is posted for each removal, and the adapter does not refresh
                        // itself here.
                        if(placeItems.get(i).getId().equalsIgnoreCase(selectedPlaceItem.getId()))
                        {
                            placeItems.remove(i);
                            Message msg = new Message();
                            // 1 = place removed
                            msg.arg1 = 1;
                            msg.obj = placeItems;
                            callbackHandler.sendMessage(msg);
                        }
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Swap to Items
     * @param positionOne Position one
     * @param positionTwo Position two
     */
    @Override
    public void swapItems(int positionOne, int positionTwo)
    {
        // List.set returns the element it replaced. For example, with [A,B,C] and swap(0,2),
        // set(0,C) returns A and set(2,A) leaves [C,B,A].
        GetGeofenceGroupList.Data temp = placeItems.set(positionOne, getItem(positionTwo));
        placeItems.set(positionTwo, temp);
        notifyDataSetChanged();
        Message  msg = new Message();
        // 2 = places swapped
        msg.arg1 = 2;
        msg.obj = placeItems;
        callbackHandler.sendMessage(msg);
    }

    @Override
    public boolean hasStableIds() {return true;}
}
