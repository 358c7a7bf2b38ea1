// Stand-in for the Google Places AutocompletePrediction: a suggested place, with the matched part of its texts styled on request.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;
    private final int primaryMatch;
    private final int secondaryMatch;
    private final int matchLength;

    /** Made by the client; a match start of -1 means the query was not found in that text. */
    public AutocompletePrediction(String placeId, String primaryText, String secondaryText,
                                  int primaryMatch, int secondaryMatch, int matchLength) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.primaryMatch = primaryMatch;
        this.secondaryMatch = secondaryMatch;
        this.matchLength = matchLength;
    }

    public String getPlaceId() {
        return placeId;
    }

    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return styled(primaryText, primaryMatch, matchStyle);
    }

    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return styled(secondaryText, secondaryMatch, matchStyle);
    }

    private SpannableString styled(String text, int matchStart, CharacterStyle matchStyle) {
        SpannableString result = new SpannableString(text);
        if (matchStyle != null && matchStart >= 0) {
            result.setSpan(CharacterStyle.wrap(matchStyle), matchStart, matchStart + matchLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
