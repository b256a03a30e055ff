/*
 * Exercises the SQLite-backed list caches for sponsors, rising stars, demos, factors and programme
 * sessions, and also Parcel handling of sponsors and the TimeUtils tolerance rule. Each table test
 * inserts rows, reads them back through the same object, removes some and checks what remains. The
 * stored text carries apostrophes, double quotes, ampersands and percent signs, so any value that
 * does not come back unchanged fails an equality check. Callbacks write into the shared one-slot
 * array, so an assertion on it reads the outcome of the most recent call that was given a
 * callback.
 */
package com.gardedex.founderforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.gardedex.founderforum.database.speaker.SpeakerListTable;
import com.gardedex.founderforum.database.sponsor.SponsorListTable;
import com.gardedex.founderforum.disruptivedemos.DisruptiveDemosListDao;
import com.gardedex.founderforum.ffactor.FFactorListDao;
import com.gardedex.founderforum.models.program_list.ProgramListData;
import com.gardedex.founderforum.models.sponsor_list.SponsorListData;
import com.gardedex.founderforum.models.sponsor_represntative_detail.SponsorRepresentativeDetailData;
import com.gardedex.founderforum.program.cache.ProgramListCache;
import com.gardedex.founderforum.risingstar.cache.RisingStarListCache;
import com.gardedex.founderforum.utils.TimeUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/** The local copies the list screens keep, against Robolectric's SQLite, and the time rule. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the outcome last passed to an insert or delete callback; each test asserts on it right
     * after the call it cares about.
     */
    private final boolean[] reported = new boolean[1];

    /**
     * Builds a sponsor whose order equals its id and whose description mixes an apostrophe, double
     * quotes and an ampersand.
     */
    private SponsorListData sponsor(int id, String name) {
        SponsorListData data = new SponsorListData();
        data.setSponsorId(id);
        data.setSponsorName(name);
        data.setSponsorDescription("It's \"new\" & fast");
        data.setSponsorOrder(id);
        return data;
    }

    @Test
    public void sponsorTableKeepsOneRowPerSponsorAndDecodesText() {
        SponsorListTable table = new SponsorListTable(app, "sponsorListTable");
        // A non-empty batch with a callback reports true.
        table.insertSponsors(Arrays.asList(sponsor(1, "O'Neil & Co"), sponsor(2, "Beta")), ok -> reported[0] = ok);
        assertTrue(reported[0]);
        // Inserting id 1 again replaces that row rather than adding a third, so the count stays 2;
        // a null callback is accepted.
        table.insertSponsors(Arrays.asList(sponsor(1, "O'Neil & Co 2")), null);
        assertEquals(2, table.getSponsors().size());
        // Sponsor 1 is read back first, with its new name and its description unchanged.
        assertEquals("O'Neil & Co 2", table.getSponsors().get(0).getSponsorName());
        assertEquals("It's \"new\" & fast", table.getSponsors().get(0).getSponsorDescription());
        // Deleting id 2 leaves only sponsor 1.
        table.deleteSponsors(new ArrayList<>(Arrays.asList(2)), ok -> reported[0] = ok);
        assertEquals(1, table.getSponsors().size());
        // An empty batch makes the callback report false, overwriting the earlier true.
        table.insertSponsors(new ArrayList<SponsorListData>(), ok -> reported[0] = ok);
        assertFalse(reported[0]);
        table.removeAllData();
        assertTrue(table.getSponsors().isEmpty());
        new SpeakerListTable(app, "speakerListTable").removeAllData();
    }

    @Test
    public void risingStarCacheRoundTrip() {
        // The rising-star model has the same simple name SponsorListData but lives in another
        // package, hence the fully qualified names.
        RisingStarListCache cache = new RisingStarListCache(app, "risingStarListTable");
        com.gardedex.founderforum.models.rising_star_list.SponsorListData star = new com.gardedex.founderforum.models.rising_star_list.SponsorListData();
        star.setSponsorId(7);
        star.setSponsorName("Star % One");
        star.setSponsorDesc("desc");
        cache.insertSponsors(Arrays.asList(star), null);
        assertEquals("Star % One", cache.getSponsors().get(0).getSponsorName());
        // The delete callback reports true and the cache is empty afterwards.
        cache.deleteSponsors(new ArrayList<>(Arrays.asList(7)), ok -> reported[0] = ok);
        assertTrue(reported[0]);
        assertTrue(cache.getSponsors().isEmpty());
    }

    @Test
    public void demoAndFactorDaosRoundTrip() {
        DisruptiveDemosListDao demos = new DisruptiveDemosListDao(app, "disruptiveDemosListTable");
        com.gardedex.founderforum.models.disruptive_demos_list.SponsorListData demo = new com.gardedex.founderforum.models.disruptive_demos_list.SponsorListData();
        demo.setDemoId(3);
        demo.setName("Demo 'X'");
        demo.setDescription("d");
        demo.setHallDetail("Founders' Hall");
        demos.insertSponsors(Arrays.asList(demo), null);
        assertEquals("Demo 'X'", demos.getSponsors().get(0).getName());
        assertEquals("Founders' Hall", demos.getSponsors().get(0).getHallDetail());
        // clearAll empties the demo table without needing ids.
        demos.clearAll();
        assertTrue(demos.getSponsors().isEmpty());

        FFactorListDao factors = new FFactorListDao(app, "fFactorListTable");
        com.gardedex.founderforum.models.f_factor_list.SponsorListData factor = new com.gardedex.founderforum.models.f_factor_list.SponsorListData();
        factor.setFactorId(4);
        factor.setName("Factor & Co");
        factor.setDescription("f");
        factor.setVideo("https://videos.example/4.mp4");
        factor.setType("Founders' pick");
        factors.insertSponsors(Arrays.asList(factor), null);
        assertEquals("Factor & Co", factors.getSponsors().get(0).getName());
        assertEquals("Founders' pick", factors.getSponsors().get(0).getType());
        // Deleting the only factor by its id leaves the table empty.
        factors.deleteSponsors(new ArrayList<>(Arrays.asList(4)), ok -> reported[0] = ok);
        assertTrue(factors.getSponsors().isEmpty());
    }

    private ProgramListData session(int id, int start, int registered) {
        // Gson parses the single-quoted names leniently; the description is double-quoted so that
        // it can carry an apostrophe, and start_date and is_registered come from the arguments.
        return new Gson().fromJson("{'session_id':" + id + ",'name':'Session " + id + "','description':\"About ' it\","
                + "'location':'Hall A','speaker_name':'Alice Archer','start_date':" + start + ",'is_registered':" + registered + "}",
                ProgramListData.class);
    }

    @Test
    public void programCacheOrdersByStartAndTracksRegistration() {
        ProgramListCache cache = new ProgramListCache(app, "programListTable");
        // Session 2 starts at 1000, before session 1 at 2000, so it comes first in getPrograms;
        // only session 2 is registered.
        cache.insertPrograms(Arrays.asList(session(1, 2000, 0), session(2, 1000, 1)), null);
        assertEquals(2, (int) cache.getPrograms().get(0).getSessionId());
        assertEquals(1, cache.getRegisteredPrograms().size());
        // Registering session 1 with calendar id "cal-1" raises the registered count from 1 to 2.
        cache.updateEventRegisterStatus(1, 1, "cal-1");
        assertEquals(2, cache.getRegisteredPrograms().size());
        cache.insertPrograms(Arrays.asList(session(1, 2000, 1)), null); // the next sync keeps the calendar event id
        // Session 1 is second by start time, so index 1 holds it.
        assertEquals("cal-1", cache.getPrograms().get(1).getCalendarId());
        cache.deletePrograms(new ArrayList<>(Arrays.asList(2)), ok -> reported[0] = ok);
        assertEquals(1, cache.getPrograms().size());
        cache.removeAllPrograms();
        assertTrue(cache.getPrograms().isEmpty());
    }

    /** A sponsor goes to its detail screen inside an Intent, which is parceled on the way. */
    @Test
    public void sponsorsWithoutOptionalKeysSurviveAParcel() {
        Parcel parcel = Parcel.obtain();
        // Only sponsor_id and name are in the JSON, so Gson leaves every other field null and
        // writeToParcel has to cope with those nulls; a representative detail holding only an id
        // is written after it into the same parcel.
        new Gson().fromJson("{'sponsor_id':5,'name':'Gamma'}", SponsorListData.class).writeToParcel(parcel, 0);
        new Gson().fromJson("{'id':6}", SponsorRepresentativeDetailData.class).writeToParcel(parcel, 0);
        // Rewinds to the start so that the sponsor is read back from where it was written.
        parcel.setDataPosition(0);
        SponsorListData sponsor = SponsorListData.CREATOR.createFromParcel(parcel);
        assertEquals("Gamma", sponsor.getSponsorName());
        // An absent attachment flag comes back as null, not as a default value.
        assertEquals(null, sponsor.getHasAttachment());
        parcel.recycle();
    }

    @Test
    public void timeToleranceIsFiveWholeSeconds() {
        Date old = new Date(100000);
        // The reference is 100000 ms: 105999 is 5999 ms later and passes, while 106000 is 6000 ms
        // later and fails.
        assertTrue(TimeUtils.isWithinTolerance(new Date(105999), old));
        assertFalse(TimeUtils.isWithinTolerance(new Date(106000), old));
        // A date far earlier than the reference passes; a null date fails.
        assertTrue(TimeUtils.isWithinTolerance(new Date(1000), old));
        assertFalse(TimeUtils.isWithinTolerance(null, old));
    }
}
