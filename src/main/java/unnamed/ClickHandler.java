/*
 * Zero-argument action that hands a stored callback holder and content item to the search screen's
 * click handling, choosing the short or the long click by kind.
 */
package unnamed;

import com.norteren.doevstream.core.ui.model.ContentItem;
import com.norteren.doevstream.tablet.ui.TvSearchScreenKt;

/**
 * Passes a search result to its callback.
 */
public final class ClickHandler implements Action {
	public final byte kind;
	public final SubscriptionManager onClick;
	public final ContentItem item;

	public ClickHandler(SubscriptionManager onClick, ContentItem item, byte kind) {
		this.kind = kind;
		this.onClick = onClick;
		this.item = item;
	}

	@Override
	public final Object invoke() {
		// Kind 0 is a normal click; every other value, including negatives, is treated as a long
		// click.
		return switch (kind) {
			case (0) -> TvSearchScreenKt.onItemClick(onClick, item);
			default -> TvSearchScreenKt.onItemLongClick(onClick, item);
		};
	}
}
