// Stand-in for AutocompletePrediction of the Places SDK compat library (places-compat), which is not
// served here. A suggestion for a typed query: primary text is the place name, secondary text its
// address without a leading "name, ", full text "primary, secondary". A given style marks where the
// query matches.
package com.google.android.libraries.places.compat;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.Locale;

public final class AutocompletePrediction {

    private final Place place;
    private final String query;

    AutocompletePrediction(Place place, String query) {
        this.place = place;
        this.query = query.toLowerCase(Locale.ROOT);
    }

    public String getPlaceId() {
        return place.getId();
    }

    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return styled(place.getName().toString(), matchStyle);
    }

    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return styled(secondaryText(), matchStyle);
    }

    public CharSequence getFullText(CharacterStyle matchStyle) {
        return styled(place.getName() + ", " + secondaryText(), matchStyle);
    }

    /** "Mumbai, Maharashtra, India" for Mumbai gives "Maharashtra, India". */
    private String secondaryText() {
        String name = place.getName().toString();
        String address = place.getAddress().toString();
        return address.startsWith(name + ", ") ? address.substring(name.length() + 2) : address;
    }

    private CharSequence styled(String text, CharacterStyle matchStyle) {
        if (matchStyle == null || query.isEmpty()) {
            return text;
        }
        SpannableString styledText = new SpannableString(text);
        String lowerText = text.toLowerCase(Locale.ROOT);
        for (int at = lowerText.indexOf(query); at >= 0; at = lowerText.indexOf(query, at + query.length())) {
            styledText.setSpan(CharacterStyle.wrap(matchStyle), at, at + query.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styledText;
    }

    @Override
    public String toString() {
        return getFullText(null).toString();
    }
}
