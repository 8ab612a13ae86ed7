/*
 * Checks media-list rules under Robolectric: running the folder and video filters directly leaves
 * each adapter's static shown list as the same object passed in; durations in milliseconds become
 * clock strings; byte counts pick a unit; and parent paths and folder names come from a file path.
 */
package mx.talroro.hd.video.player.media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class MediaRulesTest {

    // The filters run on a worker thread: the list that rows show changes only when the result is
    // published on the main thread.
    @Test
    public void filteringLeavesTheShownListToThePublishedResult() {
        Folder movies = new Folder();
        movies.setName("Movies");
        movies.setPath("/sd/Movies");
        ArrayList<Folder> folders = new ArrayList<>(Collections.singletonList(movies));
        FolderAdapter folderAdapter = new FolderAdapter(null, folders, null);
        ((FolderAdapter.FolderFilter) folderAdapter.getFilter()).performFiltering("cli");
        // assertSame checks identity, so a filter that put in a new list here, even one with equal
        // contents, would fail.
        assertSame(folders, FolderAdapter.folders);

        VideoItem alpha = new VideoItem();
        alpha.setTitle("Alpha");
        alpha.setPath("/sd/Movies/Alpha.mp4");
        ArrayList<VideoItem> videos = new ArrayList<>(Collections.singletonList(alpha));
        VideoAdapter videoAdapter = new VideoAdapter(null, videos);
        ((VideoAdapter.VideoFilter) videoAdapter.getFilter()).performFiltering("bet");
        assertSame(videos, VideoAdapter.allVideos);
    }

    @Test
    public void durationsShowHoursOnlyFromOneHourAndPadMinutesAfterHours() {
        TimeFormatter formatter = new TimeFormatter();
        assertEquals("0:00", formatter.formatDuration(999));
        assertEquals("0:59", formatter.formatDuration(59999));
        // 3599999 ms is 3599 whole seconds (59:59), and the leftover 999 ms is dropped, as the 999
        // case above shows.
        assertEquals("59:59", formatter.formatDuration(3599999));
        assertEquals("1:00:00", formatter.formatDuration(3600000));
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s, and the minutes show as 02 once hours
        // lead.
        assertEquals("1:02:05", formatter.formatDuration(3725000));
    }

    @Test
    public void sizesChangeUnitAtEachPowerOf1024AndGiveNothingFromOneTerabyte() {
        // 500 / 1024 is about 0.488, shown as 0.49, so sizes under 1024 bytes still use Kb.
        assertEquals("0.49 Kb", VideoAdapter.formatSize(500));
        // 1048575 is one byte under 1024 * 1024, so it stays in Kb and rounds to 1024.00.
        assertEquals("1024.00 Kb", VideoAdapter.formatSize(1048575));
        assertEquals("1.00 Mb", VideoAdapter.formatSize(1048576));
        assertEquals("1.00 Gb", VideoAdapter.formatSize(1073741824L));
        // 1099511627776 is 1024^4, the first size with no unit.
        assertEquals("", VideoAdapter.formatSize(1099511627776L));
    }

    @Test
    public void pathHelpersTakeTheParentFolder() {
        assertEquals("/a/b", VideoLoader.getParentPath("/a/b/c.mp4"));
        // With a trailing slash, the expected parent is /a, one level above b.
        assertEquals("/a", VideoLoader.getParentPath("/a/b/"));
        assertEquals("b", VideoLoader.getFolderName("/a/b/c.mp4"));
        // With no slash in the path, both helpers throw rather than return a value.
        assertThrows(StringIndexOutOfBoundsException.class, () -> VideoLoader.getParentPath("c.mp4"));
        assertThrows(NullPointerException.class, () -> VideoLoader.getFolderName("c.mp4"));
    }
}
