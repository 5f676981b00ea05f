/*
 * Plain JUnit checks of Helper's static list and of modulo; the list is static, so its state
 * carries from one call to the next.
 */
package info.androidhive.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HelperTest {

    @Test
    public void annListCalls() {
        // The asserts below show the test data holds one message, id 1, headed "Message 1".
        Helper.AddTestData();
        assertEquals("Message 1", Helper.getAnn("1").getHead());
        assertNull(Helper.getAnn("2"));
        // A separate list with equal contents.
        assertNotSame(Helper.annList, Helper.getSortedAnnList1());
        assertEquals(Helper.annList, Helper.getSortedAnnList1());

        // Deleting an id that is absent leaves the list unchanged.
        Helper.deleteAnn("2");
        assertEquals(1, Helper.annList.size());
        Helper.deleteAnn("1");
        assertNull(Helper.getAnn("1"));
        assertEquals(0, Helper.annList.size());
    }

    @Test
    public void moduloIsNeverNegative() {
        // -7 gives 2 here, where Java's % would give -1.
        assertEquals(2, Helper.modulo(-7, 3));
        assertEquals(1, Helper.modulo(7, 3));
    }
}
