/*
 * Maps an LnsSort to the DelegateHeaderAdapter that groups list rows under headers. It chooses by
 * the sort's type string and, for date sorts, also by the module's type. Every path returns a new
 * adapter instance. Unknown or incomplete sorts fall back to the alphabetical delegate after
 * logging, so callers never receive null.
 */
package com.alsadex.modules.lns.list.adapters;

import android.text.TextUtils;

import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.lns.list.adapters.headersdelegate.AlphaDelegateHeadersAdapter;
import com.alsadex.modules.lns.list.adapters.headersdelegate.DateDelegateHeadersAdapter;
import com.alsadex.modules.lns.list.adapters.headersdelegate.DateTimeDelegateHeadersAdapter;
import com.alsadex.modules.lns.list.adapters.headersdelegate.DelegateHeaderAdapter;
import com.alsadex.modules.lns.list.adapters.headersdelegate.FieldDelegateHeadersAdapter;
import com.alsadex.modules.lns.list.adapters.headersdelegate.HighlightDelegateHeadersAdapter;
import com.alsadex.modules.lns.list.adapters.headersdelegate.VisitDelegateHeadersAdapter;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;

import java.util.TimeZone;

import timber.log.Timber;

public class DelegateHeaderAdapterFactory {

	public static DelegateHeaderAdapter build(LnsSort lnsSort, TimeZone timeZone, LnsModuleProvider mModuleProvider, LnsModule module) {
		DelegateHeaderAdapter delegateHeaderAdapter;
		// The null check must come first because every later branch calls getType() on the sort; a
		// null sort, an empty type and "alpha" all end in the alphabetical delegate.
		if (lnsSort == null) {
			delegateHeaderAdapter = new AlphaDelegateHeadersAdapter();
		} else if (TextUtils.isEmpty(lnsSort.getType())) {
			delegateHeaderAdapter = new AlphaDelegateHeadersAdapter();
		} else if (lnsSort.getType().equals("alpha")) {
			delegateHeaderAdapter = new AlphaDelegateHeadersAdapter();
		} else if (lnsSort.getType().equals("date")) {
			// Only a non-null module whose type is exactly "news" gets the date-only delegate; any
			// other module, including a null one, gets the date-and-time variant.
			if (module != null && "news".equals(module.getType())) {
				delegateHeaderAdapter = new DateDelegateHeadersAdapter(timeZone);
			} else {
				delegateHeaderAdapter = new DateTimeDelegateHeadersAdapter(timeZone);
			}
		} else if (lnsSort.getType().equals("highlight")) {
			delegateHeaderAdapter = new HighlightDelegateHeadersAdapter("Highlighted", "Others");
		} else if (lnsSort.getType().equals("visit")) {
			delegateHeaderAdapter = new VisitDelegateHeadersAdapter("My Visit", "Others");
		} else if (lnsSort.getType().equals("field") && !TextUtils.isEmpty(lnsSort.getFieldDescriptionId())) {
			delegateHeaderAdapter = new FieldDelegateHeadersAdapter(lnsSort.getFieldDescriptionId(), mModuleProvider);
		} else {
			Timber.e("Unknown lns sort %s", lnsSort);
			delegateHeaderAdapter = new AlphaDelegateHeadersAdapter();
		}

		return delegateHeaderAdapter;
	}
}
