/*
 * Moxy view contract for the feed screen: presenters call these methods, and a view state records
 * each call as a command. The interface-wide AddToEndSingleStrategy keeps the newest call of each
 * method queued and replays it to any view that attaches later. Methods marked
 * OneExecutionStateStrategy, such as the delete confirmation, the snackbar and both navigations,
 * are delivered once and then dropped.
 */
package app.feed;

import android.view.View;

import com.peldavo.app.data.model.feed.DocumentFeed;
import com.peldavo.app.data.model.feed.IdentityFeed;
import app.di2.CoreView;
import app.feed2.FeedEntity;

import java.util.List;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(value = AddToEndSingleStrategy.class)
public interface FeedView extends CoreView {

    void setAdapterInternal(FeedAdapter adapter);

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showDeleteFeedConfirmation(FeedEntity feed);

    void deleteList(List<FeedEntity> list);

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showSnackbarOnFeedDeleted(FeedEntity feed);

    void updateList(List<FeedEntity> list);

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void navigateToIdentityProfile(IdentityFeed identity, View view);

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void navigateToDocumentProfile(DocumentFeed document, View view);

    void setList(List<FeedEntity> list);
}
