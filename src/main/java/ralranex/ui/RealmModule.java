package ralranex.ui;

import io.realm.RealmMigration;

/**
 * Has no members of its own beyond implementing RealmMigration.
 */
public class RealmModule implements RealmMigration {
}
