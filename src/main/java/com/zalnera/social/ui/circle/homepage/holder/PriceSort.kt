package com.zalnera.social.ui.circle.homepage.holder

import com.zalnera.social.bean.homepage.HomePageIndividualCourseEntity

// Sorts the product's prices in place by precedence and formats the first one
fun HomePageIndividualCourseEntity.getSortPriceString(): CharSequence {
    // Mutates the entity's price list; an empty list makes the next line throw.
    this.product.product_price.sortBy { it.precedence }
    val productItem = this.product.product_price[0]
    // Free courses show the free label whatever the sorted price is.
    return (if (this.is_free) "免费" else productItem.horizontalPriceShow(this.product.bought_before))
}
