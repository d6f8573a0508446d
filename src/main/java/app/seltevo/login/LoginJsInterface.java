package app.seltevo.login;

import i.a.m.b_2;

public interface LoginJsInterface extends b_2 {
}
