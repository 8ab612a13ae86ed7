/*
 * Turns a millisecond count into a clock-style duration string for the video rows.
 */
package mx.talroro.hd.video.player.media;

public class TimeFormatter {

    public TimeFormatter(){

    }

    /**
     * For example, 3,725,000 ms gives "1:02:05" and 65,000 ms gives "1:05", since minutes get a
     * leading zero only after an hours part.
     */
    public String formatDuration(long ms){
        String result="";
        String secondsText ="";
        int hours = (int) (ms / 3600000L);
        ms = ms % 3600000L;
        int minutes = (int) ms / 60000;
        ms = ms % 60000L;
        int seconds = (int) ((ms) / 1000);

        if (hours > 0) {
            result += hours + ":";
        }

        secondsText = (seconds < 10)? "0"+seconds : ""+seconds;

        result += ((result.length() > 0 && minutes < 10)? "0"+minutes : ""+minutes);
        result += ":"+secondsText;
        return result;
    }
}
