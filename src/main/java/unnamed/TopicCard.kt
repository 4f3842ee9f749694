/*
 * Maps topic entities to list card views and RecyclerView holders. getCardType turns an entity's
 * type string into one of six private view-type codes. createViewHolder or createCard then builds
 * the matching card for that code and attaches the optional bundle. bindEntity hands the entity to
 * the holder and shows or hides the card's title layout. Unknown type strings or codes fall back
 * to the text card.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.ui.topic.view.AbsTopicListCard
import com.zalnera.social.ui.topic.view.TopicListArticleCard
import com.zalnera.social.ui.topic.view.TopicListFileCard
import com.zalnera.social.ui.topic.view.TopicListPhotoCard
import com.zalnera.social.ui.topic.view.TopicListPremiumArticleCard
import com.zalnera.social.ui.topic.view.TopicListRecordCard
import com.zalnera.social.ui.topic.view.TopicListTextCard

/**
 * Card view types
 */
private const val photoType = 0x0101
/**
 * These codes only need to be distinct from one another, because the when blocks below match on
 * them.
 */
private const val textType = 0x0102
private const val fileType = 0x0103
private const val recordType = 0x0104
private const val articleType = 0x0105
private const val premiumArticleType = 0x0106

// create view holder for TopicDetailEntity
fun createViewHolder(context: Context, parent: ViewGroup, type: Int, bundle: Bundle? = null): TopicCardHolder {
	return when (type) {
		// The bundle is set on the card before the holder wraps it, so the holder receives a card
		// already carrying it.
		photoType -> TopicListPhotoCard(context).run { this.bundle = bundle; TopicPhotoViewHolder(this) }
		textType -> TopicListTextCard(context).run { this.bundle = bundle; TextCardHolder(this) }
		fileType -> TopicListFileCard(context).run { this.bundle = bundle; FileCardHolder(this) }
		recordType -> TopicListRecordCard(context).run { this.bundle = bundle; RecordCardHolder(this) }
		articleType -> TopicListArticleCard(context).run { this.bundle = bundle;ArticleCardHolder(this) }
		premiumArticleType -> TopicListPremiumArticleCard(context).run { this.bundle = bundle;PremiumArticleCardHolder(this) }
		else -> TopicListTextCard(context).run { this.bundle = bundle; TextCardHolder(this) }
	}
}

// create view for TopicDetailEntity
fun createCard(context: Context, type: Int, bundle: Bundle? = null): AbsTopicListCard {
	// Uses the same mapping as createViewHolder, but returns the bare card, and apply sets the
	// bundle on whichever branch ran.
	return when (type) {
		photoType -> TopicListPhotoCard(context)
		textType -> TopicListTextCard(context)
		fileType -> TopicListFileCard(context)
		recordType -> TopicListRecordCard(context)
		articleType -> TopicListArticleCard(context)
		premiumArticleType -> TopicListPremiumArticleCard(context)
		else -> TopicListTextCard(context)
	}.apply { this.bundle = bundle }
}

// bind TopicDetailEntity and title to view holder/card
@JvmOverloads
fun bindEntity(holder: RecyclerView.ViewHolder?, entity: TopicDetailEntity?, title: String? = "") {
	// A null entity leaves the holder unchanged, and a holder that is not a TopicCardHolder is
	// skipped.
	if (null != entity) {
		(holder as? TopicCardHolder)?.setData2(entity)
		(holder as? TopicCardHolder)?.view?.apply {
			(this as? AbsTopicListCard)?.apply {
				getTitleLayout()?.let {
					// The default "" hides the layout, as do null and "  ". Any other title is set
					// and then shown.
					if (null == title || title.isBlank()) {
						it.visibility = View.GONE
					} else {
						it.setTitle(title)
						it.visibility = View.VISIBLE
					}
				}
			}
		}
	}
}

fun getCardType(entity: TopicDetailEntity): Int {
	// For example, an "article" entity with is_premium true gets premiumArticleType, while "video"
	// falls to textType.
	return when(entity.type) {
		"doc" -> fileType
		"text" -> textType
		"image" -> photoType
		"voice" -> recordType
		"article" -> if (entity.is_premium) premiumArticleType else articleType
		else -> textType
	}
}
