package app.common.ext

import text.StringChecker

/** A real value: not null, not blank and not the text "null" (see StringChecker.isValid). */
fun String?.isValid(): Boolean = StringChecker.isValid(this)
