/*
 * Serves a list of fragments to a ViewPager through FragmentPagerAdapter and gives each page a
 * styled tab title. Titles are read from a parallel list at the same index, so titles needs at
 * least as many entries as fragments.
 */
package com.renrorix.data;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.util.List;

public class MutilAdapter extends FragmentPagerAdapter {
    private List fragments;
    private List titles;

    public int getCount() {
        // A null fragment list counts as zero pages.
        if(this.fragments != null)
            return this.fragments.size();
        else
            return 0;
    }

    public Fragment getItem(int index) {
        // Returns null for a null or empty list instead of indexing into it.
        if(fragments == null || fragments.size() == 0) return null;
        return (Fragment)fragments.get(index);
    }

    public CharSequence getPageTitle(int index)
    {
        // The leading space lies outside both spans, which start at index 1. For the title "News",
        // the text " News" has length 5, so the spans cover indexes 1 to 5.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(" " + (String)titles.get(index));
        // SPAN_EXCLUSIVE_EXCLUSIVE: text inserted at either edge does not take the span.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 1, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text gets black color and 1.2 times the size; the leading space gets neither.
        spannableStringBuilder.setSpan(new RelativeSizeSpan(1.2F), 1, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * The constructor is protected, so only subclasses or classes in this package can create the
     * adapter.
     */
    protected MutilAdapter(FragmentManager fm, List fragments, List titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }
}
