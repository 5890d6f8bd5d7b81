/*
 * Maps a radio list position to a stored station number in one static field, shared by every
 * screen for the life of the process.
 */
package state;

/**
 * The radio station picked on the radio screen, kept for the whole process. The value is the
 * station's number as ConstantNames.getStationName reads it: 1 none, 2 katolikus, 3 maria,
 * 4 szentistvan, 5 vatikan, 6 mariaszerbia, 7 mariaerdely, 8 ezazanap, 9 mariaszlovakia,
 * 10 solaradio.
 */
public class AppState {
    public static int selectedRadio = 1;

    /**
     * Stores the station at this position of radio_array. Positions 3 (Vatikán) and 4 (Szent
     * István) are listed the other way round from their numbers. A position outside the list, such
     * as -1 when the app exits, means no station.
     */
    public static void updateSelectedRadio(int position) {
        if (position == 3) selectedRadio = 5;
        else if (position == 4) selectedRadio = 4;
        else if (position >= 1 && position <= 9) selectedRadio = position + 1;
        else selectedRadio = 1;
    }
}
