/*
 * Supplies the contents of Google Maps marker info windows for driving events. getInfoWindow
 * returns null, so the map keeps its default frame and calls getInfoContents. That method chooses
 * how to lay out the snippet by which event label the marker title matches, splitting the snippet
 * on '#'. The title line shows the marker title, or an address looked up from the marker position
 * when the title is empty. The Activity comes from the static MainActivity.mContext at
 * construction, so it must already be set and be an Activity.
 */
package com.talvania.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvania.MainActivity;
import com.talvania.R;
import com.talvania.utility.Utils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Activity context;

    public CustomInfoWindowAdapter() {
        context = (Activity) MainActivity.mContext;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Inflated with a null parent because the map draws the returned view itself; the icon
        // starts hidden and is shown only for the three speed-related events.
        View view = context.getLayoutInflater().inflate(R.layout.custominfowindow, null);

        TextView title = view.findViewById(R.id.tv_title);
        TextView info = view.findViewById(R.id.tv_subtitle);
        TextView info1 = view.findViewById(R.id.tv_speed);
        ImageView imgType = view.findViewById(R.id.imgUpDown);
        imgType.setVisibility(View.GONE);

        // The snippet holds '#'-separated values for the event type named by the title
        if (!TextUtils.isEmpty(marker.getSnippet())) {
            // Titles are matched case-insensitively against string resources, so markers must
            // carry the same localized text. For acceleration, snippet "62#80" puts 62 on the
            // subtitle line and 80 on the speed line, each followed by the kph string.
            if (marker.getTitle().equalsIgnoreCase(context.getString(R.string.aggressive_acceleration))) {
                String infoText = marker.getSnippet();

                String[] infoGroup = infoText.split("#");

                imgType.setVisibility(View.VISIBLE);
                imgType.setImageResource(R.drawable.ic_menu_send);

                if (!TextUtils.isEmpty(marker.getSnippet())) {
                    info.setText(infoGroup[0] + " " + context.getString(R.string.kph));

                    // split drops trailing empty parts, so a snippet like "62#" yields one part
                    // and the speed line is not set.
                    if(infoGroup.length > 1){
                        info1.setText(infoGroup[1] + " " + context.getString(R.string.kph));
                    }
                }
            } else if (marker.getTitle().equalsIgnoreCase(context.getString(R.string.excessive_speed))) {
                String infoText = marker.getSnippet();

                String[] infoGroup = infoText.split("#");

                imgType.setVisibility(View.VISIBLE);
                imgType.setImageResource(R.drawable.ic_menu_send);

                if (!TextUtils.isEmpty(marker.getSnippet())) {
                    info.setText(infoGroup[0] + " " + context.getString(R.string.kph));

                    if(infoGroup.length > 1){
                        info1.setText(infoGroup[1] + " " + context.getString(R.string.kph));
                    }
                }
            } else if (marker.getTitle().equalsIgnoreCase(context.getString(R.string.HardBreaking))) {
                String infoText = marker.getSnippet();

                String[] infoGroup = infoText.split("#");

                imgType.setVisibility(View.VISIBLE);
                imgType.setImageResource(R.drawable.ic_menu_send);

                if (!TextUtils.isEmpty(marker.getSnippet())) {
                    // Hard braking uses the opposite order: the first part goes to the speed line
                    // and the second to the subtitle.
                    info1.setText(infoGroup[0] + " " + context.getString(R.string.kph));

                    if(infoGroup.length > 1){
                        info.setText(infoGroup[1] + " " + context.getString(R.string.kph));
                    }
                }
            } else if (marker.getTitle().equalsIgnoreCase(context.getString(R.string.PhoneUsage))) {
                String infoText = marker.getSnippet();

                String[] infoGroup = infoText.split("#");

                if (!TextUtils.isEmpty(marker.getSnippet())) {
                    // Only the first part is shown, after a fixed English label rather than a
                    // string resource.
                    info.setText("Call Duration : " + infoGroup[0]);
                }
            } else if (marker.getTitle().equalsIgnoreCase(context.getString(R.string.StoppageTime))) {
                String infoText = marker.getSnippet();

                String[] infoGroup = infoText.split("#");

                if (!TextUtils.isEmpty(marker.getSnippet())) {
                    // Stoppage time shows the first part unchanged, with no unit added.
                    info.setText(infoGroup[0]);
                }
            }
        }

        // Only the title and subtitle get the regular typeface; the speed line keeps the layout's
        // font.
        Utils.applyTypeFaceRegular(title, context);
        Utils.applyTypeFaceRegular(info, context);

        // An empty title falls back to the address at the marker's position, looked up through
        // Utils.getAddress.
        if (!TextUtils.isEmpty(marker.getTitle())){
            title.setText(marker.getTitle());
        }else {
            double latitude = marker.getPosition().latitude;
            double longitude = marker.getPosition().longitude;

            title.setText(Utils.getAddress(context, latitude, longitude));
        }

        return view;
    }
}
