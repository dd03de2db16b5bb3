package com.testing;

import com.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

public class AppStartSmokeTest extends JobTest {
    @Test
    public void opensEventHome() {
        signIn("alice@example.com", "secret123");
        MainActivity home = openEvent("Tech Summit");
        System.out.println("HOME\n" + texts(home.getWindow().getDecorView()));
    }
}
