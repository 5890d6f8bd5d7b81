package ralranex.ui;

import io.realm.p0_2;

/**
 * Has no members of its own beyond implementing p0_2.
 */
public class RealmModule implements p0_2 {
}
