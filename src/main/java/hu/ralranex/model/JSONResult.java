/*
 * Generic pair of a payload of any type and an Integer result code.
 */
package hu.ralranex.model;

public class JSONResult<T> {
    private T _jSONArray;
    /**
     * Video.ImageLoadTask treats the code -1 as a failed fetch.
     */
    private Integer _resultCode;
    
    public JSONResult(T jSONArray, Integer resultCode) {
        _jSONArray = jSONArray;
        _resultCode = resultCode;
    }

    public T get_jSONArray() {
        return this._jSONArray;
    }
    
    public void set_jSONArray(T _jSONArray) {
        this._jSONArray = _jSONArray;
    }

    public Integer get_resultCode() {
        return this._resultCode;
    }

    public void set_resultCode(Integer _resultCode) {
        this._resultCode = _resultCode;
    }
}
