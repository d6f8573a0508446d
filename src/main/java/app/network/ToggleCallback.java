package app.network;

import app.paging.ResponseHandler;

import f.k.a.d.f_2;
import f.k.a.i.a;

public final class ToggleCallback extends f_2 {

    public final ResponseHandler listener;

    public ToggleCallback(ResponseHandler listener) {
        this.listener = listener;
    }

    @Override
    public void a(a<String> response) {
        super.a(response);
        if (null != listener) {
            this.listener.handleSyncResult(false);
        }
    }

    @Override
    public void b(a<String> response) {
        if (null != listener) {
            this.listener.handleSyncResult(true);
        }
    }
}
