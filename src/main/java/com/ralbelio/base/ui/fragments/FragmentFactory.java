/*
 * Lazily created singleton that creates fragment instances reflectively through their no-argument
 * constructor.
 */
package com.ralbelio.base.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * Creates pages by class. Each call gives a new instance; placing it is the caller's job.
 */
public class FragmentFactory {

    private static FragmentFactory instance;

    private FragmentFactory() {
    }

    public static synchronized FragmentFactory getInstance() {
        if (instance == null) {
            instance = new FragmentFactory();
        }
        return instance;
    }

    /**
     * @param cls a fragment class with a public no-argument constructor
     */
    public Fragment createFragment(Class<? extends Fragment> cls) {
        try {
            // Class.newInstance needs an accessible no-argument constructor, so an abstract class
            // or a class without such a constructor fails here.
            return cls.newInstance();
        } catch (InstantiationException e) {
            // Both reflective failures become an unchecked IllegalArgumentException that names the
            // class.
            throw new IllegalArgumentException("cannot create " + cls.getName(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create " + cls.getName(), e);
        }
    }
}
