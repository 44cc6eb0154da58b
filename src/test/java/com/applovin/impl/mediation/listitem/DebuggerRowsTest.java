/*
 * Robolectric tests for two debugger pieces. The first is a view holder that binds list-row models
 * to a title view, a detail view and an icon view. The second is adapter info built from JSON,
 * which reports whether a listed class can be found. The first test binds a detail row and then a
 * section row to the same holder. That means the second bind has to undo what the first one set.
 */
package com.applovin.impl.mediation.listitem;

import android.content.Context;
import android.text.SpannedString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.impl.sdk.Sdk;
import com.applovin.sdk.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DebuggerRowsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rowsBindToTheirViews() {
        ListItemViewHolder holder = new ListItemViewHolder();
        holder.titleView = new TextView(context);
        holder.detailView = new TextView(context);
        holder.iconView = new ImageView(context);

        // An anonymous subclass sets its title and subtitle in an instance initializer and returns
        // a platform star drawable as its icon. The assertions below expect the subtitle to land
        // in the detail view and the icon view to be visible.
        ListItemViewModel detail = new ListItemViewModel(ListItemViewModel.ItemType.DETAIL) {
            {
                title = new SpannedString("AdColony");
                subtitle = new SpannedString("4.1.4");
            }

            @Override
            public int getIconRes() {
                return android.R.drawable.star_on;
            }
        };
        holder.bind(detail);
        assertEquals(R.layout.list_item_detail, detail.getLayoutRes());
        assertEquals("4.1.4", holder.detailView.getText().toString());
        assertEquals(View.VISIBLE, holder.iconView.getVisibility());

        // Because the holder is reused, the section bind must itself set the detail and icon views
        // to GONE, including the icon the detail bind left visible. The last assertion checks that
        // the holder keeps the model it bound most recently.
        SectionListItemViewModel section = new SectionListItemViewModel("Networks");
        holder.bind(section);
        assertEquals(R.layout.list_section, section.getLayoutRes());
        assertEquals("Networks", holder.titleView.getText().toString());
        assertEquals(View.GONE, holder.detailView.getVisibility());
        assertEquals(View.GONE, holder.iconView.getVisibility());
        assertEquals(section, holder.getViewModel());
    }

    @Test
    public void adapterInfoFindsItsClasses() throws Exception {
        Sdk sdk = new Sdk(context);
        // The first name in existence_classes cannot be loaded, yet the test expects true, so one
        // loadable entry later in the list is enough.
        MediationAdapterInfo listed = new MediationAdapterInfo(new JSONObject().put("name", "AdColony")
                .put("existence_classes", new JSONArray().put("no.such.Adapter").put("com.adcolony.sdk.AdColony")), sdk);
        assertTrue(listed.isClassPresent());

        // With existence_classes present but empty, the test expects false even though
        // existence_class names a standard class. The single-name key is only expected to count
        // when the list key is absent, and an object with neither key gives false.
        JSONObject emptyList = new JSONObject().put("existence_classes", new JSONArray()).put("existence_class", "java.lang.String");
        assertFalse(new MediationAdapterInfo(emptyList, sdk).isClassPresent());
        assertTrue(new MediationAdapterInfo(new JSONObject().put("existence_class", "java.lang.String"), sdk).isClassPresent());
        assertFalse(new MediationAdapterInfo(new JSONObject(), sdk).isClassPresent());
    }
}
