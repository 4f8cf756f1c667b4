// Stands for AMap search's InputtipsQuery (com.amap.api.services.help): the typed words to suggest places for.
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
    }
}
