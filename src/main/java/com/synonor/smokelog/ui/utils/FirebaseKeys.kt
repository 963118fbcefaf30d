/*
 * Declares a fixed set of named keys, one constant per event name, with no fields or methods.
 */
package com.synonor.smokelog.ui.utils

enum class FirebaseKeys {
    DELETE_SMOKE,
    DRAFT_SAVE,
    FINISH_SAVE,
    ADD_SMOKE_EVENT,
    EDIT_SMOKE_EVENT,
    DELETE_SMOKE_EVENT,
    IMAGE_UPLOAD_EVENT,
    PROFILE_PHOTO_UPLOAD_EVENT,
    START_SMOKE_BTN_CLICK,
    MAIN_ACTIVITY_OPEN,
    SHOWN_REVIEW_REQUEST_DIALOG,
    CLICKED_TO_REVIEW_APP,
    COMPLETED_REVIEW_PROCESS,
    CHANGED_COMPLETED_SMOKES_SORT,
    UPDATED_USER_PROFILE,
    HANDLING_CONSUMABLE_PURCHASE,
    PURCHASED_AD_FREE_VERSION
}
