/*
 * Declares another empty class with no members and no behaviour.
 */
package com.hn.shouliao.ui.user

class BodyDataActivityExternalSyntheticBackport1 {
}
