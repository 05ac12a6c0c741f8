package app.flow;

import f7.g1_2;

import o5.f1_2;

public interface StateProvider extends g1_2 {
    f1_2 getState();
}
