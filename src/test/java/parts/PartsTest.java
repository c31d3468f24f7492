/*
 * Unit tests for several support pieces, each built directly and probed without the app running: a
 * rotated text view, a state-list drawable, a font result dispatcher, an event loop's task queue
 * and use counter, an async handler factory, and a job cancellation exception. Tests that post
 * work to the main looper idle it before checking the outcome. Fields that have no public accessor
 * are read through Robolectric's reflection helpers.
 */
package parts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.StateSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import app.jobs.Job;
import app.jobs.JobCancelException;

import com.talrero.textbasic.VerticalTextView;

import drawable.SelectorDrawable;

import eventloop.DispatchedTask;
import eventloop.EventLoop;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import typeface.TypefaceLoader;
import typeface.TypefaceResultDispatcher;
import typeface.TypefaceWorker;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    @Test
    public void verticalTextViewSwapsItsSizeAndReadsBottomToTop() {
        AppCompatTextView plain = new AppCompatTextView(RuntimeEnvironment.getApplication());
        VerticalTextView vertical = new VerticalTextView(RuntimeEnvironment.getApplication(), null);
        // The trailing spaces leave only the first letter inked, at one end of a long run, so
        // where that ink lands shows the reading direction.
        plain.setText("W       ");
        vertical.setText("W       ");
        // A spec of 0 is UNSPECIFIED with size 0, so both views take their natural size and the
        // vertical one reports it with width and height swapped.
        plain.measure(0, 0);
        vertical.measure(0, 0);
        assertEquals(plain.getMeasuredWidth(), vertical.getMeasuredHeight());
        assertEquals(plain.getMeasuredHeight(), vertical.getMeasuredWidth());
        // a fixed width and a wrap-content height: the text runs the length of the height
        int thickness = vertical.getMeasuredWidth();
        vertical.measure(View.MeasureSpec.makeMeasureSpec(thickness, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(thickness, vertical.getMeasuredWidth());
        assertEquals(plain.getMeasuredWidth(), vertical.getMeasuredHeight());
        vertical.layout(0, 0, vertical.getMeasuredWidth(), vertical.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(vertical.getWidth(), vertical.getHeight(), Bitmap.Config.ARGB_8888);
        vertical.draw(new Canvas(bitmap));
        // top ends as the first row holding any nonzero pixel, or the full height when nothing is
        // drawn.
        int top = bitmap.getHeight();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                top = bitmap.getPixel(x, y) == 0 ? top : Math.min(top, y);
            }
        }
        // the text's first letter, and so all its ink, is at the bottom
        assertTrue(top > bitmap.getHeight() / 2);
    }

    @Test
    public void selectorShowsTheChildOfTheMatchingStateAndMutatesItsOwnCopy() {
        // The state starts empty and is filled by hand; childCount of 2 limits the search to the
        // two entries written below.
        SelectorDrawable.SelectorState state = new SelectorDrawable.SelectorState(null, null, null);
        state.children[0] = new ColorDrawable(Color.RED);
        state.stateSets[0] = new int[]{android.R.attr.state_pressed};
        state.children[1] = new ColorDrawable(Color.BLUE);
        state.stateSets[1] = StateSet.WILD_CARD;
        state.childCount = 2;
        SelectorDrawable drawable = new SelectorDrawable(state, null);
        // With no state set yet, only the wildcard entry at index 1 matches, so it starts as the
        // current child.
        assertEquals(1, drawable.currentIndex);
        // The pressed set selects child 0, a change, so setState returns true and a 2 by 2 draw
        // fills red.
        assertTrue(drawable.setState(new int[]{android.R.attr.state_pressed}));
        drawable.setBounds(0, 0, 2, 2);
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(1, 1));
        // Enabled matches no pressed entry and falls through to the wildcard, switching back to
        // child 1, so setState again reports a change.
        assertTrue(drawable.setState(new int[]{android.R.attr.state_enabled}));
        assertSame(state.children[1], drawable.currentDrawable);

        // Before mutate the drawable shares the state's stateSets array; afterwards each set is a
        // separate copy with equal contents, so changes no longer reach the shared state.
        assertSame(state.stateSets, drawable.states.stateSets);
        drawable.mutate();
        assertNotSame(state.stateSets[0], drawable.states.stateSets[0]);
        assertArrayEquals(state.stateSets[0], drawable.states.stateSets[0]);
    }

    @Test
    public void typefaceResultsArePostedToTheListener() {
        // Slot 0 receives a retrieved typeface and slot 1 a failure code.
        Object[] got = new Object[2];
        TypefaceLoader.LoadCallback request = new TypefaceLoader.LoadCallback(new ResourcesCompat.FontCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface) {
                got[0] = typeface;
            }

            @Override
            public void onFontRetrievalFailed(int resultCode) {
                got[1] = resultCode;
            }
        });
        TypefaceResultDispatcher dispatcher = new TypefaceResultDispatcher(request, new Handler(Looper.getMainLooper()));
        // The first result reaches onFontRetrieved with the typeface and the second reaches
        // onFontRetrievalFailed with code 3, but both are only posted to the handler, so nothing
        // arrives until the looper idles.
        dispatcher.dispatchResult(new TypefaceWorker.Result(Typeface.SERIF, 0));
        dispatcher.dispatchResult(new TypefaceWorker.Result(null, 3));
        assertArrayEquals(new Object[2], got);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Object[]{Typeface.SERIF, 3}, got);

        // With the listener cleared, a later result is dropped; the test passes as long as idling
        // raises nothing.
        request.listener = null;
        dispatcher.dispatchResult(new TypefaceWorker.Result(Typeface.SERIF, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts shutdown calls in stopped instead of stopping anything, so the tests can see exactly
     * when the use count triggers a stop.
     */
    static class Queue extends EventLoop {
        int stopped;

        @Override
        public void shutdown() {
            stopped++;
        }
    }

    @Test
    public void queuedTasksRunOneAtATimeInOrderPastTheFirstRing() {
        Queue queue = new Queue();
        List<Integer> ran = new ArrayList<>();
        List<Integer> queued = new ArrayList<>();
        // Forty tasks outnumber the ring's initial sixteen slots, so the queue must grow while
        // keeping the order of insertion.
        for (int i = 0; i < 40; i++) {
            // The loop index is copied into an effectively final local so that the anonymous task
            // can capture it.
            int task = i;
            queued.add(i);
            queue.dispatchUnconfined(new DispatchedTask<Void>() {
                @Override
                public void run() {
                    ran.add(task);
                }
            });
        }
        // Each call runs exactly one queued task and returns true; once the queue is empty it
        // returns false.
        assertTrue(queue.processUnconfinedEvent());
        assertEquals(1, ran.size());
        while (queue.processUnconfinedEvent()) {
        }
        assertEquals(queued, ran);
        assertFalse(queue.processUnconfinedEvent());
    }

    @Test
    public void useCounterStopsOnlyWhenSpentAfterAPlainUse() {
        Queue flagged = new Queue();
        // A queue with only a flagged use is active, and a single decrement deactivates it without
        // calling shutdown.
        flagged.incrementUseCount(true);
        assertTrue(flagged.isUnconfinedLoopActive());
        flagged.decrementUseCount();
        assertFalse(flagged.isUnconfinedLoopActive());
        assertEquals(0, flagged.stopped);

        Queue plain = new Queue();
        plain.incrementUseCount(false);
        plain.incrementUseCount(true);
        plain.incrementUseCount(false);
        assertTrue(plain.isUnconfinedLoopActive());
        // After plain, flagged and plain uses, the first decrement leaves the queue running and
        // the second calls shutdown exactly once.
        plain.decrementUseCount();
        assertEquals(0, plain.stopped);
        plain.decrementUseCount();
        assertEquals(1, plain.stopped);
    }

    @Test
    public void handlerFactoryMakesAnAsyncHandlerForTheLooper() {
        // The returned handler must be bound to the given looper and have its private
        // mAsynchronous field set to true, which is read here by reflection.
        Handler handler = handlers.HandlerFactory.createAsync(Looper.getMainLooper());
        assertSame(Looper.getMainLooper(), handler.getLooper());
        assertTrue((Boolean) ReflectionHelpers.getField(handler, "mAsynchronous"));
    }

    @Test
    public void jobCancelExceptionsCompareByMessageJobAndCause() {
        // Each empty anonymous Job is a distinct instance, so a second one counts as a different
        // job.
        Job job = new Job() {
        };
        Throwable cause = new IllegalStateException();
        JobCancelException exception = new JobCancelException("stop", cause, job);
        // Exceptions are equal, with equal hash codes, only when message, cause and job all match;
        // changing any one of the three breaks equality.
        assertEquals(new JobCancelException("stop", cause, job), exception);
        assertEquals(new JobCancelException("stop", cause, job).hashCode(), exception.hashCode());
        assertNotEquals(new JobCancelException("stop", cause, new Job() {
        }), exception);
        assertNotEquals(new JobCancelException("go", cause, job), exception);
        assertNotEquals(new JobCancelException("stop", null, job), exception);
        // toString ends with "; job=" followed by the job's own string.
        assertTrue(exception.toString().endsWith("; job=" + job));
        // No stack trace is recorded for this exception.
        assertEquals(0, exception.getStackTrace().length);
        // Hashing an exception whose message is null throws NullPointerException, so the message
        // must not be null when the exception is hashed.
        assertThrows(NullPointerException.class, () -> new JobCancelException(null, null, job).hashCode());
    }
}
