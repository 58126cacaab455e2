package com.veltevia.toptenz.net.basic;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class AsyncTaskExecutorTest {

    @Test
    public void bothPoolsRunWorkAgainAfterShutdownAll() throws Exception {
        AsyncTaskExecutor executor = new AsyncTaskExecutor();
        for (int round = 0; round < 2; round++) {
            CountDownLatch done = new CountDownLatch(2);
            executor.executeBounded(done::countDown);
            executor.executeUnbounded(done::countDown);
            assertTrue(done.await(5, TimeUnit.SECONDS));
            executor.shutdownAll();
        }
    }
}
