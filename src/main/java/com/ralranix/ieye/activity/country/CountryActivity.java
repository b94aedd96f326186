/*
 * A picker activity where onCreate builds the full list once through loadCountries and attaches an
 * adapter that reads only shownCountries. Each edit of the search box calls filter, which rebuilds
 * shownCountries from allCountries using the tokens map and then refreshes the adapter. The order
 * in onCreate matters: the countries are loaded before filter runs, and the adapter exists before
 * the first filter call, because filter calls notifyDataSetChanged.
 */
package com.ralranix.ieye.activity.country;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.ralranix.ieye.activity.BaseActivity;
import com.ralranix.ieye.util.DeviceUtil;
import com.ralranix.nvDemo.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Country/region and dial-code picker. Lists every region the phone number library knows, in the
 * current language's order, and filters it by what is typed: part of the name, of the English
 * name, of the region code or of the dial code. A tap returns RESULT_OK with "countryName" and
 * "countryNumber" (e.g. "+86").
 */
public class CountryActivity extends BaseActivity {

    /**
     * Built once and sorted; filter reads it and never changes it.
     */
    private final List<CountryModel> allCountries = new ArrayList<>();
    /**
     * The adapter and the item click both index into this list, so a position always refers to a
     * row as currently filtered.
     */
    private final List<CountryModel> shownCountries = new ArrayList<>();
    /**
     * Filled alongside allCountries; filter fetches each token with the same object that was put,
     * so every country has one.
     */
    private final Map<CountryModel, CountrySortToken> tokens = new HashMap<>();
    private CountryAdapter adapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_country;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.coutry);
        // Must precede filter("") below, which copies from allCountries.
        loadCountries();

        ListView listView = findViewById(R.id.country_lv);
        adapter = new CountryAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes shownCountries, which is the list the adapter is showing.
                CountryModel country = shownCountries.get(position);
                Intent intent = new Intent();
                intent.putExtra("countryName", country.countryName);
                intent.putExtra("countryNumber", country.simpleCountryNumber);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        EditText searchEt = findViewById(R.id.country_search_et);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        // The first call fills shownCountries with every country, because an empty query matches
        // all; it needs the adapter set above.
        filter("");
    }

    private void loadCountries() {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        // The names are shown and sorted in the app's current locale.
        Locale locale = getResources().getConfiguration().locale;
        for (String region : phoneUtil.getSupportedRegions()) {
            String name = DeviceUtil.getRegionDisplayName(region, locale);
            // The dial code is "+" plus the calling code, e.g. region "CN" gets 86 and becomes
            // "+86".
            CountryModel country = new CountryModel(name, "+" + phoneUtil.getCountryCodeForRegion(region), region);
            CountrySortToken token = new CountrySortToken();
            token.chName = name;
            // Lowercased English name, so a search in English works under any display language.
            token.wholeSpell = DeviceUtil.getRegionDisplayName(region, Locale.ENGLISH).toLowerCase(Locale.ENGLISH);
            // Lowercased region code, e.g. "CN" becomes "cn", to compare with the lowercased
            // query.
            token.simpleSpell = region.toLowerCase(Locale.ENGLISH);
            tokens.put(country, token);
            allCountries.add(country);
        }
        // Collator sorts by the locale's own rules rather than by raw char values.
        final Collator collator = Collator.getInstance(locale);
        Collections.sort(allCountries, new Comparator<CountryModel>() {
            @Override
            public int compare(CountryModel a, CountryModel b) {
                return collator.compare(a.countryName, b.countryName);
            }
        });
    }

    private void filter(String text) {
        // Trimmed and lowercased once, so every test below is case-insensitive and ignores
        // surrounding spaces.
        String query = text.trim().toLowerCase(Locale.ENGLISH);
        shownCountries.clear();
        for (CountryModel country : allCountries) {
            CountrySortToken token = tokens.get(country);
            // An empty query keeps everything. The names and the dial code match by substring, but
            // the region code only by equality: "cn" finds CN by code, "c" does not. A query of
            // "86" matches both "+86" and "+886".
            if (query.isEmpty()
                    || token.chName.toLowerCase(Locale.ENGLISH).contains(query)
                    || token.wholeSpell.contains(query)
                    || token.simpleSpell.equals(query)
                    || country.simpleCountryNumber.contains(query)) {
                shownCountries.add(country);
            }
        }
        // Without this the list would keep showing the old rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads shownCountries directly, so it reflects each filter at once.
     */
    private class CountryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shownCountries.size();
        }

        @Override
        public CountryModel getItem(int position) {
            return shownCountries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it changes whenever the filter changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given; otherwise it inflates the platform two-line item,
            // with the name in text1 and the dial code in text2.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            CountryModel country = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(country.countryName);
            ((TextView) view.findViewById(android.R.id.text2)).setText(country.simpleCountryNumber);
            return view;
        }
    }
}
