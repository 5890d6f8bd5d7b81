/*
 * Fixed identifiers for menu entries and content sources. MenuId pairs each name with an integer
 * code running from 0 to 62 in declaration order, and these codes are the same ids used in the
 * menu JSON (for example 56 for refresh). The string arrays group source keys by kind, and each
 * key is the exact name of a MenuId constant, so MenuId.valueOf can map a key back to its code.
 */
package hu.ralranex.util;

public class SourceIds {
    public enum MenuId {
        noone(0), mello(1), pio(2), janospal(3), sztjanos(4),
        kisterez(5), audiohorvath(6), fokolare(7), terezanya(8), papaitwitter(9),
        advent(10), maievangelium(11), ignac(12), barsi(13), horvath(14),
        prayasyougo(15), nagybojt(16), bojte(17), kurir(18), kempis(19),
        bonumtv(20), maiszent(21), favorite(22), ima(23), szeretetujsag(24),
        humor(25), contact(26), group_humor(27), audionapievangelium(28), keresztenyelet(29),
        igenaptar(30), radio(31), video(32), settings(33), gyonas(34),
        group_napiolvaso(35), group_news(36), group_ima(37), audiobarsi(38), audiopalferi(39),
        group_audio(40), audiopalferikedd(41), vianney(42), b777(43), group_blog(44),
        regnum(45), book(46), taize(47), prohaszka(48), bkatolikusma(49),
        szentbernat(50), jezsuitablog(51), szentszalezi(52), group_szentek(53), keresztut(54),
        szentter(55), refresh(56), torles01(57), ajanlatweb(58), group_ajanlatok(59),
        audiotaize(60), sienaikatalin(61), group_web(62);

        /**
         * The code is stored explicitly, so it stays the same even if constants are reordered,
         * which the ordinal would not.
         */
        public final int code;

        MenuId(int code) {
            this.code = code;
        }
    }
    /**
     * 49 is the code of MenuId.bkatolikusma.
     */
    public static final Integer defaultId = 49;
    /**
     * userGuide50 marks the tips as read; MainClickListener then clears userGuide0 to userGuide49.
     */
    public static final int TIP_COUNT = 50;
    /**
     * Every entry here and in the arrays below matches a MenuId constant name exactly, and a key
     * that did not match would make MenuId.valueOf throw.
     */
    public static final String[] readingSourceKeys = {"barsi", "horvath", "fokolare", "maievangelium", "papaitwitter", "advent",
            "nagybojt", "bojte", "regnum", "prohaszka", "szeretetujsag", "kempis", "taize"};
    public static final String[] saintSourceKeys = {"pio", "janospal", "sztjanos", "kisterez", "terezanya", "ignac",
            "vianney", "szentbernat", "szentszalezi", "sienaikatalin"};
    public static final String[] tvSourceKeys = {"kurir", "bonumtv", "keresztenyelet"};
    public static final String[] audioSourceKeys = {"prayasyougo", "audiopalferi",
            "audiobarsi", "audiohorvath", "audiotaize", "audionapievangelium"};
    public static final String[] blogSourceKeys = {"b777", "bkatolikusma", "jezsuitablog"};
}
