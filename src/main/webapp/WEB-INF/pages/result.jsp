<html><head><title>操作结果</title></head><body>
<p>${empty errorMsg ? '操作成功!' : errorMsg}</p>
<p>${exMsg}</p>
</body></html>
