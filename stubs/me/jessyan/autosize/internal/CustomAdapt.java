// Stand-in for AutoSize's CustomAdapt (me.jessyan:autosize, not served): the screens declare the
// design size they were drawn for; nothing here rescales them.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
