/*
 * Finds one face in a bitmap and returns its box and landmark points in the bitmap's own pixel
 * coordinates, using two TFLite models run one after the other. The image is letterboxed onto a
 * gray 224x224 square and the bbs model predicts a box there. The padding offsets and scale ratio
 * saved in PreprocessedResult turn that box back into original coordinates, and the box is then
 * enlarged and clamped. The face is cropped and letterboxed the same way, the landmark model
 * returns 18 values, and those are mapped back through the crop's ratio and padding and the face
 * rect's offset. Both interpreters are created in the constructor and held until close().
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.util.Pair
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.FileChannel
import kotlin.math.max
import org.tensorflow.lite.InterpreterApi

/**
 * Each model path is read as a file and memory-mapped once, so both files must exist when the
 * detector is constructed.
 */
class FaceLandmarkDetector(bbsModelPath: String, lmksModelPath: String) {

    /**
     * Serves as the square input side for both models and sizes the input buffer, so both models
     * must take a 224x224x3 float input.
     */
    private val inputSize = 224
    private val bbsInterpreter: InterpreterApi = InterpreterApi.create(loadModelFile2(bbsModelPath), null)
    private val lmksInterpreter: InterpreterApi = InterpreterApi.create(loadModelFile2(lmksModelPath), null)

    /**
     * 클래스 내부에서 사용하는 중간 단계 처리 결과를 담기 위한 데이터 클래스입니다.
     *
     * @param processedImg 전처리된 이미지 (패딩 및 크기 조정 완료)
     * @param ratio 원본 이미지를 전처리된 이미지로 변환할 때의 크기 조정 비율
     * @param top, left 전처리된 이미지 상단/좌측 패딩 크기
     * @param originalWidth, originalHeight 전처리 전 원본 이미지의 너비와 높이
     */
    private data class PreprocessedResult(
        val processedImg: Bitmap,
        val ratio: Float,
        val top: Int,
        val left: Int,
        val originalWidth: Int,
        val originalHeight: Int
    )


    /**
     * Releases both interpreters together, and they cannot be reopened, so the detector is
     * finished after this call.
     */
    fun close() {
        bbsInterpreter.close()
        lmksInterpreter.close()
    }

    /**
     * 이미지에서 얼굴 영역(Bounding Box)과 랜드마크를 검출합니다.
     *
     * @param bitmap 원본 이미지
     * @return 얼굴 영역 좌표(Rect)와 랜드마크 좌표 리스트(List<Point>)를 Pair 객체로 반환합니다.
     */
    fun detect(bitmap: Bitmap): Pair<Rect, List<Point>> {
        // The crop is taken from this mutable copy, while the caller's bitmap is only read for
        // scaling.
        val oriBitmap = bitmap.copy(bitmap.config, true)

        val preprocessedImage = preprocessImage(bitmap)

        val facePred = runBbsModel(bbsInterpreter, preprocessedImage.processedImg)
        val faceRect = decodeFaceRect(facePred, preprocessedImage)
        // If the clamped rect has zero or negative width or height, Bitmap.createBitmap throws
        // here.
        val faceBitmap = cropBitmap(oriBitmap, faceRect)
        val faceBitmapPreprocessed = preprocessFace(faceBitmap)

        val landmark = runLandmarksModel(faceBitmapPreprocessed)
        val landmarkPoints = decodeLandmarks(landmark, faceRect, faceBitmapPreprocessed)

        return Pair(faceRect, landmarkPoints)
    }

    /**
     * bbs 모델 출력으로부터 얼굴 영역(Rect)을 해석(decode)합니다.
     * @param facePred bbs 모델 출력 배열
     * @param preprocessed 전처리 결과
     * @return 디코딩된 얼굴 Rect
     */
    private fun decodeFaceRect(facePred: FloatArray, preprocessed: PreprocessedResult): Rect {
        // The output is read as [x1, y1, x2, y2], so even indices lose the left padding and odd
        // ones the top padding before the scale is undone. For a 448x224 image the ratio is 0.5,
        // top is 56 and left is 0, so a predicted y1 of 76 becomes (76-56)/0.5 = 40.
        val restoredPred = FloatArray(4)
        for (i in 0..3) {
            val diff = if (i % 2 == 0) preprocessed.left else preprocessed.top
            restoredPred[i] = (facePred[i] - diff) / preprocessed.ratio
        }

        val x = restoredPred[0]
        val y = restoredPred[1]
        val w = restoredPred[2] - x
        val h = restoredPred[3] - y

        val cx = x + w / 2f
        val cy = y + h / 2f
        // Grows the box about its center, by 10% in width and 30% in height. A 100x100 box
        // centered at (50, 50) becomes 110x130, so its left edge is -5 before clamping.
        val newW = w * 1.1f
        val newH = h * 1.3f

        // toInt truncates toward zero, so an edge can move by less than one pixel.
        val newLeft = (cx - newW / 2f).toInt()
        val newTop = (cy - newH / 2f).toInt()
        val newRight = (cx + newW / 2f).toInt()
        val newBottom = (cy + newH / 2f).toInt()

        return clampRect(Rect(newLeft, newTop, newRight, newBottom), preprocessed.originalWidth, preprocessed.originalHeight)
    }

    /**
     * TFLite 모델 파일을 메모리에 매핑(map)합니다.
     *
     * @param modelPath 모델 파일의 경로
     * @return ByteBuffer 형태의 모델 파일
     */
    private fun loadModelFile2(modelPath: String): ByteBuffer {
        val file = File(modelPath)
        val inputStream = FileInputStream(file)
        val fileChannel = inputStream.channel
        val startOffset = 0L
        val declaredLength = file.length()
        // Maps the whole file read-only from offset 0, so the buffer stays backed by the file
        // rather than copied onto the heap.
        return inputStream.use { fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength) }
    }

    /**
     * 얼굴 영역 Rect가 이미지 경계를 벗어나지 않도록 보정합니다.
     * @param rect 보정할 Rect
     * @param maxWidth 이미지의 최대 너비
     * @param maxHeight 이미지의 최대 높이
     * @return 경계가 보정된 새로운 Rect
     */
    private fun clampRect(rect: Rect, maxWidth: Int, maxHeight: Int): Rect {
        // Only left and top get a lower bound and only right and bottom an upper bound. The result
        // is meant to fit inside a bitmap of maxWidth by maxHeight.
        return Rect(
            rect.left.coerceAtLeast(0),
            rect.top.coerceAtLeast(0),
            rect.right.coerceAtMost(maxWidth),
            rect.bottom.coerceAtMost(maxHeight)
        )
    }

    /**
     * Bitmap 이미지를 TFLite 모델 추론을 위한 ByteBuffer로 변환합니다.
     * 각 픽셀의 RGB 값을 0과 1사이로 정규화합니다.
     *
     * @param bitmap 입력 이미지
     * @return 모델 입력으로 적합한 형태의 ByteBuffer
     */
    private fun toInputBuffer(bitmap: Bitmap): ByteBuffer {
        // Holds 224*224 pixels, each as three 4-byte floats, which is 602,112 bytes. The native
        // byte order matches what the interpreter reads.
        val modelInput = ByteBuffer.allocateDirect(inputSize * inputSize * 3 * 4)
        modelInput.order(ByteOrder.nativeOrder())

        val array = IntArray(inputSize * inputSize)
        // The array holds exactly inputSize*inputSize pixels, so the bitmap passed in must be the
        // 224x224 letterboxed image.
        bitmap.getPixels(array, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)

        // Takes red, green and blue from each ARGB pixel in that order and drops alpha.
        for (pixel in array) {
            modelInput.putFloat(((pixel shr 16) and 0xFF) / 255.0f)
            modelInput.putFloat(((pixel shr 8) and 0xFF) / 255.0f)
            modelInput.putFloat((pixel and 0xFF) / 255.0f)
        }

        return modelInput
    }

    /**
     * 원본 이미지를 배경으로 채워진 정사각형 형태로 변환합니다.
     *
     * @param original 원본 이미지
     * @return 전처리가 완료된 Bitmap과 스케일링 정보(ratio, top, left)를 포함한 PreprocessedResult 객체
     */
    private fun preprocessImage(original: Bitmap): PreprocessedResult {
        // --- 스케일링 ---
        val width = original.width
        val height = original.height
        val maxDim = width.coerceAtLeast(height).toFloat()
        // Scales the longer side to 224 and keeps the aspect ratio, so a 1000x500 image gives a
        // ratio of 0.224 and a size of 224x112.
        val scalingRatio = inputSize / maxDim

        val matrix = Matrix()
        matrix.postScale(scalingRatio, scalingRatio)

        val scaledBitmap = Bitmap.createBitmap(original, 0, 0, width, height, matrix, true)

        // --- 패딩 영역 계산 ---
        val top = (inputSize - scaledBitmap.height) / 2
        val left = (inputSize - scaledBitmap.width) / 2

        // --- 배경 생성 및 비트맵 붙여넣기 ---
        val processedBitmap = Bitmap.createBitmap(inputSize, inputSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(processedBitmap)
        // The same opaque gray as Color.GRAY in preprocessFace, so both models see the same
        // padding color.
        canvas.drawColor(0xFF888888.toInt())
        canvas.drawBitmap(scaledBitmap, left.toFloat(), top.toFloat(), null)

        return PreprocessedResult(
            processedImg = processedBitmap,
            ratio = scalingRatio,
            top = top,
            left = left,
            originalWidth = width,
            originalHeight = height
        )
    }

    /**
     * 이미지에서 얼굴 영역(Rect)을 잘라냅니다.
     *
     * @param original 원본 이미지
     * @param box 잘라낼 얼굴 영역
     * @return 잘라낸 얼굴 이미지 (Bitmap)
     */
    private fun cropBitmap(original: Bitmap, box: Rect): Bitmap {
        // The box is in original-image coordinates, which is why the crop uses the unscaled copy.
        return Bitmap.createBitmap(original, box.left, box.top, box.width(), box.height())
    }

    /**
     * 얼굴 영역 이미지를 lmks 모델 입력에 맞게 전처리합니다.
     * (비율 유지 리사이징, 패딩 추가)
     *
     * @param face 잘라낸 얼굴 이미지
     * @return 전처리가 완료된 얼굴 Bitmap과 스케일링 정보를 담은 PreprocessedResult
     */
    private fun preprocessFace(face: Bitmap): PreprocessedResult {
        // --- 스케일링 ---
        val scalingRatio = inputSize.toFloat() / max(face.width, face.height)

        val matrix = Matrix()
        matrix.postScale(scalingRatio, scalingRatio)

        val scaledBitmap = Bitmap.createBitmap(face, 0, 0, face.width, face.height, matrix, true)

        // --- 패딩 영역 계산 ---
        val top = (inputSize - scaledBitmap.height) / 2
        val left = (inputSize - scaledBitmap.width) / 2

        // --- 배경 생성 및 비트맵 붙여넣기 ---
        val processedBitmap = Bitmap.createBitmap(inputSize, inputSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(processedBitmap)
        canvas.drawColor(Color.GRAY)
        canvas.drawBitmap(scaledBitmap, left.toFloat(), top.toFloat(), null)

        // PreprocessingResult 구조에 맞춰 반환. originalWidth/Height는 여기서는 사용되지 않음.
        return PreprocessedResult(
            processedImg = processedBitmap,
            ratio = scalingRatio,
            top = top,
            left = left,
            originalWidth = face.width,
            originalHeight = face.height
        )
    }

    /**
     * Bbs 모델(TFLite)을 실행하여 얼굴 영역을 예측합니다.
     * @param bbsInterpreter 실행에 사용할 TFLite 인터프리터
     * @param bitmap 전처리된 이미지
     * @return 예측된 얼굴 bounding box 좌표 [x1, y1, x2, y2]
     */
    private fun runBbsModel(bbsInterpreter: InterpreterApi, bitmap: Bitmap): FloatArray {
        val model = toInputBuffer(bitmap)
        // Sized for a [1][4] output tensor, of which only the single row is returned.
        val modelOutput = arrayOf(FloatArray(4))
        bbsInterpreter.run(model, modelOutput)
        return modelOutput[0]
    }

    /**
     * 랜드마크 모델(TFLite)을 실행하여 얼굴 랜드마크를 예측합니다.
     * @param preprocessedFace 얼굴 이미지 전처리 결과
     * @return 예측된 랜드마크 좌표 배열
     */
    private fun runLandmarksModel(preprocessedFace: PreprocessedResult): FloatArray {
        val model = toInputBuffer(preprocessedFace.processedImg)
        // Sized for a [1][18] output, which is read as nine (x, y) pairs.
        val modelOutput = arrayOf(FloatArray(18))
        lmksInterpreter.run(model, modelOutput)
        return modelOutput[0]
    }

    /**
     * lmks 모델 출력으로부터 랜드마크 좌표 리스트를 해석(decode)합니다.
     * @param landmarksPred lmks 모델 출력 배열
     * @param faceRect 얼굴 영역 Rect (랜드마크 좌표를 원본 이미지로 복원하는 데 사용)
     * @param preprocessedFace 얼굴 이미지 전처리 결과
     * @return 디코딩된 랜드마크 좌표 리스트 (원본 이미지 좌표계)
     */
    private fun decodeLandmarks(
        landmarksPred: FloatArray,
        faceRect: Rect,
        preprocessedFace: PreprocessedResult
    ): List<Point> {
        // 1. 예측 좌표를 전처리된 얼굴 이미지의 크기로 복원
        val restoredPredLms = landmarksPred.mapIndexed { i, value ->
            val diff = if (i % 2 == 0) preprocessedFace.left else preprocessedFace.top
            (value - diff) / preprocessedFace.ratio
        }

        // 2 & 3. 얼굴 left, top 좌표를 더해서 원본 이미지 크기로 보정
        return restoredPredLms.chunked(2) { (x, y) ->
            Point(
                (x + faceRect.left).toInt(),
                (y + faceRect.top).toInt()
            )
        }
    }
}
